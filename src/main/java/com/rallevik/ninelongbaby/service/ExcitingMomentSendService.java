/*
 * Builds XML request envelopes for exciting-moment records sent from the teacher client.
 * getResponse assembles a KJ020005 envelope from student, tag and material id lists plus remarks,
 * posts it through CallPostService and parses the reply into ArchiverExResponse. getSendClassXml
 * only assembles a similar envelope under a caller-chosen biz code and returns the string for the
 * caller to send. The list helpers getStuIdListXml, getTagListXml, getMaterialIdListXml,
 * getClassListXml and getContentListXml return an empty string for a null or empty list, so that
 * element is left out of the Request entirely. Free-text remarks pass through escapeXml before
 * embedding.
 */
package com.rallevik.ninelongbaby.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.ArchiverExResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.excitingmoment.Content;
import com.rallevik.ninelongbaby.excitingmoment.SendTargetBean;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

import java.util.List;

public class ExcitingMomentSendService {

	/**
	 * The freshly built ArchiverExResponse is returned unchanged when the service replies with
	 * null or an empty string; otherwise it is replaced by whatever Object2Xml.getObjects
	 * produces.
	 */
	public static ArchiverExResponse getResponse(List<String> StuIdList,
			List<String> TagIdList, List<String> MaterialIdList,
			String Remarks, String OrgId, String PersonId, String ClassId,
			String ActivityStype) {

		ArchiverExResponse response = new ArchiverExResponse();
		// ClientOS carries the version name from CommonUtils and ClientIP carries the
		// application's getVersion() value, while Award and SessionId are always sent empty. The
		// Request sits inside CDATA, so its tags travel as text in the outer Root. For example,
		// StuIdList ["a","b"] with a null tag list and an empty material list gives a Request that
		// starts <StuIdList><StuId>a</StuId><StuId>b</StuId></StuIdList><Remarks>, with no TagList
		// or MaterialIdList element.
		String xmlmsg = "<Root>"
				+ "<BizCode>KJ020005</BizCode>"
				+ "<ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>"
				+ "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP><Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request>"
				+ getStuIdListXml(StuIdList)
				+ getTagListXml(TagIdList)
				+ getMaterialIdListXml(MaterialIdList)
				+ "<Remarks>"
				+ escapeXml(Remarks)
				+ "</Remarks><OrgId>"
				+ OrgId
				+ "</OrgId><PersonId>"
				+ PersonId
				+ "</PersonId><ClassId>" + ClassId
				+ "</ClassId><ActivityStype>" + ActivityStype

				+ "</ActivityStype></Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String responseStr = CallPostService.callService(xmlmsg);
		// Both null and the empty string skip parsing, so Object2Xml is only handed a non-empty
		// reply.
		if (responseStr != null && !responseStr.equals("")) {
			response = (ArchiverExResponse) Object2Xml.getObjects(responseStr,
					ArchiverExResponse.class);
		}
		return response;
	}

	/**
	 * Makes no network call and does no parsing. Element order inside Request is UniqID,
	 * ClassList, TagList, MaterialRange, CreatePerson, BelongClass, OrgId, PersonRole,
	 * ActivityStype, Remarks. Of the caller's values, only Remarks is entity-encoded.
	 */
	public static String getSendClassXml(String bizCode, String uniqId,
			List<Student> students, List<String> TagList,
			List<Content> contentList, String isSend, String pigeonhole,
			String visibleRange, String state, String PersonId,
			String belongClass, String orgId, String PersonRole,
			String ActivityStype, String Remarks) {
		String xmlmsg = "<Root>" + "<BizCode>" + bizCode + "</BizCode>"
				+ "<ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>"
				+ "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP><Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><UniqID>"
				+ uniqId
				+ "</UniqID>"
				+ getClassListXml(students)
				+ getTagListXml(TagList)
				+ getMaterialRangeXml(contentList, isSend, pigeonhole,
						visibleRange, state) + "<CreatePerson>" + PersonId
				+ "</CreatePerson><BelongClass>" + belongClass + "</BelongClass>"
				+ "<OrgId>" + orgId + "</OrgId>" + "<PersonRole>"
				+ PersonRole + "</PersonRole>"+"<ActivityStype>"+ActivityStype+"</ActivityStype>"+"<Remarks>"+escapeXml(Remarks)+"</Remarks>"
				+ "</Request>]]></SvcContent></Root>";

		return xmlmsg;

	}

	/**
	 * Unlike the other list helpers, this one always writes the SendTargetList wrapper, so a null
	 * or empty list yields <SendTargetList></SendTargetList>. Each target's OrgId and ClassId are
	 * nested inside a ContentList element within that wrapper.
	 */
	private static String getSendTargetList(List<SendTargetBean> sendTargets) {
		StringBuilder builder = new StringBuilder();
		builder.append("<SendTargetList>");
		if (sendTargets != null && sendTargets.size() > 0) {
			builder.append("<ContentList>");
			for (SendTargetBean sendTarget : sendTargets) {
				builder.append("<SendTarget>");
				builder.append("<OrgId>").append(sendTarget.getOrgId())
						.append("</OrgId>");
				builder.append("<ClassId>").append(sendTarget.getClassId())
						.append("</ClassId>");
				builder.append("</SendTarget>");
			}
			builder.append("</ContentList>");
		} else {
			builder.append("");
		}
		builder.append("</SendTargetList>");
		return builder.toString();
	}

	/**
	 * MaterialRange and its IsSend, Pigeonhole, VisibleRange and State children are always
	 * written, even when the content list is empty and no ContentList appears.
	 */
	private static String getMaterialRangeXml(List<Content> contentList,
			String isSend, String pigeonhole, String visibleRange, String state) {
		String xml = "<MaterialRange>" + getContentListXml(contentList)
				+ "<IsSend>" + isSend + "</IsSend>" + "<Pigeonhole>"
				+ pigeonhole + "</Pigeonhole>" + "<VisibleRange>"
				+ visibleRange + "</VisibleRange>" + "<State>" + state
				+ "</State>" + "</MaterialRange>";
		return xml;

	}

	/**
	 * Each Content element pairs one ContentUrl with its ContentStype, both taken from the Content
	 * bean as they are.
	 */
	private static String getContentListXml(List<Content> contentList) {
		StringBuilder builder = new StringBuilder();
		if (contentList != null && contentList.size() > 0) {
			builder.append("<ContentList>");
			for (Content content : contentList) {
				builder.append("<Content>");
				builder.append("<ContentUrl>").append(content.getContentUrl())
						.append("</ContentUrl>");
				builder.append("<ContentStype>")
						.append(content.getContentStype())
						.append("</ContentStype>");
				builder.append("</Content>");
			}
			builder.append("</ContentList>");
		} else {
			builder.append("");
		}
		return builder.toString();
	}

	private static String getStuIdListXml(List<String> StuIdList) {
		StringBuilder builder = new StringBuilder();
		if (StuIdList != null && StuIdList.size() > 0) {
			builder.append("<StuIdList>");
			for (String content : StuIdList) {
				builder.append("<StuId>").append(content).append("</StuId>");
			}
			builder.append("</StuIdList>");
		} else {
			builder.append("");
		}
		return builder.toString();
	}

	/**
	 * One Student element per entry pairs getStuClassId with getStuPersonId, so two students from
	 * the same class repeat that ClassId in both entries.
	 */
	private static String getClassListXml(List<Student> students) {
		StringBuilder builder = new StringBuilder();
		if (students != null && students.size() > 0) {
			builder.append("<ClassList>");
			for (Student rstudent : students) {
				builder.append("<Student>");
				builder.append("<ClassId>").append(rstudent.getStuClassId())
						.append("</ClassId>");
				builder.append("<StudentId>").append(rstudent.getStuPersonId())
						.append("</StudentId>");
				builder.append("</Student>");
			}
			builder.append("</ClassList>");
		} else {
			builder.append("");
		}
		return builder.toString();

	}

	private static String getTagListXml(List<String> TagIdList) {
		StringBuilder builder = new StringBuilder();
		if (TagIdList != null && TagIdList.size() > 0) {
			builder.append("<TagList>");
			for (String content : TagIdList) {
				builder.append("<TagId>").append(content).append("</TagId>");
			}
			builder.append("</TagList>");
		} else {
			builder.append("");
		}
		return builder.toString();
	}

	private static String getMaterialIdListXml(List<String> MaterialIdList) {
		StringBuilder builder = new StringBuilder();
		if (MaterialIdList != null && MaterialIdList.size() > 0) {
			builder.append("<MaterialIdList>");
			for (String content : MaterialIdList) {
				builder.append("<MaterialId>").append(content)
						.append("</MaterialId>");
			}
			builder.append("</MaterialIdList>");
		} else {
			builder.append("");
		}
		return builder.toString();
	}

	/**
	 * A null text is returned as null without encoding. Otherwise TextUtils.htmlEncode turns <, >,
	 * & and quote characters into entities, which also stops a "]]>" inside the text from closing
	 * the CDATA section early.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text);
	}
}
