/*
 * Wraps four calls over the same XML-over-POST channel. The five-argument getZan (KJ05004) returns
 * a ZanResponse, sendNewZan (KJ020002) and clearZan (KJ020011) return a generic Response, and the
 * four-argument getZan (KJ020012) returns a PraiseResponse. Each builds a Root envelope and posts
 * it through CallPostService. Only for a non-null, non-empty reply does it replace its default
 * result object with the one Object2Xml parses, and none of them registers an element class. The
 * last three write a literal ClientIP, whereas the first writes getVersion().
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.PraiseResponse;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.newbeans.ZanResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ZanService {

	/**
	 * All five arguments go into the CDATA body in the order OrgId, AlbumId, PictureId, PersonId,
	 * PersonType.
	 */
	public static ZanResponse getZan(String OrgId, String AlbumId,
			String PictureId, String PersonId, String PersonType) {

		ZanResponse zanResponse = new ZanResponse();
		String xmlmsg = "<Root><BizCode>KJ05004</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><OrgId>"
				+ OrgId
				+ "</OrgId><AlbumId>"
				+ AlbumId
				+ "</AlbumId><PictureId>"
				+ PictureId
				+ "</PictureId><PersonId>"
				+ PersonId
				+ "</PersonId><PersonType>"
				+ PersonType
				+ "</PersonType></Request> " +
						" ]]></SvcContent></Root>";;
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		if (null != response && !response.equals("")) {
			zanResponse = (ZanResponse) Object2Xml.getObject(response,
					ZanResponse.class);
		}
		return zanResponse;

	}

	/**
	 * parentId is the first parameter but is written last in the body; personId, PersonType,
	 * Belong, BelongType and PraiseType fill the earlier elements.
	 */
	public static Response sendNewZan(String parentId, String personId,
                                      String PersonType,String Belong,
                                      String BelongType,
                                      String PraiseType) {
		Response rs = new Response();
		String xmlmsg = "<Root><BizCode>KJ020002</BizCode><ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>10.38.1.110</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><PersonId>"
				+ personId
				+ "</PersonId>"
				+ "<PersonType>" + PersonType + "</PersonType>"
				+ "<Belong>" + Belong + "</Belong>"
				+ "<BelongType>" + BelongType + "</BelongType>"
				+ "<PraiseType>" + PraiseType + "</PraiseType>"
				+ "<ParentId>" + parentId + "</ParentId>"
				+ "</Request> " +
						" ]]></SvcContent></Root>";;
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		if (null != response && !response.equals("")) {
			// Parsed as the plain Response type, with no nested element class.
			rs = (Response) Object2Xml.getObject(response,
					Response.class);
		}
		return rs;

	}


	/**
	 * Overloads getZan by arity. This four-string form sends KJ020012 with the same four body
	 * fields that ZanStateService.getZanState uses, but parses the reply as PraiseResponse.
	 */
	public static PraiseResponse getZan(String belong, String belongType,String personid, String personType) {
		PraiseResponse rs = new PraiseResponse();
		String xmlmsg = "<Root>" +
				"<BizCode>KJ020012</BizCode>" +
				"<ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>10.38.1.110</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent>" +
				"<![CDATA[<Request>"
				+ "<Belong>" + belong + "</Belong>"
				+ "<BelongType>" + belongType + "</BelongType>"
				+ "<PersonId>" + personid + "</PersonId>"
				+ "<PersonType>" + personType + "</PersonType>"
				+ "</Request> " +
						" ]]></SvcContent></Root>";;
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		if (null != response && !response.equals("")) {
			rs = (PraiseResponse) Object2Xml.getObject(response,
					PraiseResponse.class);
		}
		return rs;

	}


	/**
	 * Takes only a praise id; a null praiseId is concatenated as the text null.
	 */
	public static Response clearZan(String praiseId) {
		Response rs = new Response();
		String xmlmsg = "<Root>" +
				"<BizCode>KJ020011</BizCode>" +
				"<ClientType>Android_Phone_Parent</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS>" +
				"<ClientIP>10.38.1.110</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent>" +
				"<![CDATA[<Request>"
				+ "<PraiseId>" + praiseId + "</PraiseId>"
				+ "</Request> " +
						" ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// Without a usable reply, the caller gets the empty Response created above instead of
		// null.
		if (null != response && !response.equals("")) {
			rs = (Response) Object2Xml.getObject(response, Response.class);
		}
		return rs;

	}
}
