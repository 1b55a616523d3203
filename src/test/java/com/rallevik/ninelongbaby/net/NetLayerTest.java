/*
 * Checks the network layer at the level of what it posts and what it returns. Capture is the
 * ResponseListener handed to the managers: onStart decodes the form body into the XML envelope,
 * and the success and failure callbacks record the outcome. done lets waitFor poll until success
 * and turns any failure into an assertion error, while request checks the envelope's fixed frame
 * and cuts out the inner Request XML for exact comparison. The tests cover keys paired with
 * values, a value under an empty key going in as raw XML, and answers parsed into beans through
 * both the Volley path and a service call.
 */
package com.rallevik.ninelongbaby.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rallevik.ninelongbaby.AppTestSupport;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.bean.CandyRewardInfoResp;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;
import com.rallevik.ninelongbaby.bean.SendMailboxResponse;
import com.rallevik.ninelongbaby.beans.TeacherResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.newbeans.Teacher;
import com.rallevik.ninelongbaby.service.MailboxListService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared net layer: the request envelope and the parsing of the stand-in's answers into beans. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest extends AppTestSupport {

	/** Keeps the envelope that the request posts and the answer the listener gets. */
	static class Capture implements ResponseListener {
		/**
		 * The decoded envelope, set in onStart before any answer comes.
		 */
		String xml;
		BaseEntity ok;
		int what;
		/**
		 * Set by either failure callback; done throws it as an assertion error.
		 */
		String fault;

		@Override
		public void onStart(int what, Request<BaseEntity> request, boolean showDialog) {
			try {
				// the form body: one parameter, which Volley ends with '&'
				String body = new String(request.getBody(), "UTF-8");
				// The body must be PARAM_NAME=value followed by one trailing '&'; since indexOf
				// finds the first '&', any unencoded '&' inside the value fails here, e.g.
				// "p=%3CRoot%3E&" passes.
				assertTrue(body, body.startsWith(RequestManager.PARAM_NAME + "=") && body.indexOf('&') == body.length() - 1);
				// Drops the name, its '=' and the trailing '&', then URL-decodes the rest into the
				// XML.
				xml = URLDecoder.decode(body.substring(RequestManager.PARAM_NAME.length() + 1, body.length() - 1), "UTF-8");
			} catch (Exception e) {
				// Turns the encoding exception into a test failure.
				throw new AssertionError(e);
			}
		}

		@Override
		public void onSuccessed(BaseEntity response, int what) {
			ok = response;
			this.what = what;
		}

		@Override
		public void onFailured(BaseEntity response, int what) {
			fault = response.getRspCode() + " " + response.getRspInfo();
		}

		@Override
		public void onFinish(int what) {
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			fault = String.valueOf(error);
		}

		boolean done() {
			// A failure ends the wait at once instead of letting it poll on.
			if (fault != null) {
				throw new AssertionError(fault);
			}
			return ok != null;
		}

		/** The part inside SvcContent's CDATA, after checking the envelope around it. */
		String request(String code) {
			assertTrue(xml, xml.startsWith("<Root><BizCode>" + code + "</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"));
			assertTrue(xml, xml.contains("<Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request>"));
			assertTrue(xml, xml.endsWith("</Request>]]></SvcContent></Root>"));
			// The start offset 9 is the length of "<![CDATA["; the end is the first "]]>".
			return xml.substring(xml.indexOf("<![CDATA[") + 9, xml.indexOf("]]>"));
		}
	}

	@Test
	public void keysPairWithValuesByIndex() throws Exception {
		Capture c = new Capture();
		// The arguments map in order onto OrgId, Title, Content, PersonId, StuId and Anonymous,
		// and the angle brackets in the title come out escaped as &lt; and &gt;.
		new KJManager(c).sendMail("1", "午餐<建议>", "希望多些蔬菜", "301", "301", "1", false);
		assertEquals("<Request><OrgId>1</OrgId><Title>午餐&lt;建议&gt;</Title><Content>希望多些蔬菜</Content>"
				+ "<PersonId>301</PersonId><StuId>301</StuId><Anonymous>1</Anonymous></Request>", c.request("KJ10014"));
		waitFor(c::done);
		// The answer comes back with the request code this call used.
		assertEquals(KJManager.REQUEST_SENDMAIL, c.what);
		assertTrue(c.ok instanceof SendMailboxResponse);
	}

	@Test
	public void anEmptyKeyPutsItsValueInAsRawXml() throws Exception {
		Capture c = new Capture();
		// The teacher list goes out as nested Reward elements, unescaped, under RewardList.
		new TGManager(c).candyReward(0, "1", "202", "302", "11", Arrays.asList(teacher("102", "张敏"), teacher("103", "陈静")),
				"1006", "102", "赵强", "1", false);
		assertEquals("<Request><Type>1</Type><PersonId>202</PersonId><StuPersonId>302</StuPersonId><ClassId>11</ClassId>"
				+ "<RewardList><Reward><PersonId>102</PersonId><Type>1</Type><Name>张敏</Name></Reward>"
				+ "<Reward><PersonId>103</PersonId><Type>1</Type><Name>陈静</Name></Reward></RewardList>"
				+ "<ActivityId>1006</ActivityId><ActivityUser>102</ActivityUser><UserName>赵强</UserName><RewardNum>1</RewardNum></Request>",
				c.request("TG10012"));
		// the stand-in rewards only teachers it finds in the list, so success means it read the raw XML as elements
		waitFor(c::done);
		// The parsed answer carries the activity id that was sent.
		assertEquals("1006", ((CandyRewardInfoResp) c.ok).getActivityId());
	}

	@Test
	public void answersParseIntoBeansWithTheirLists() throws Exception {
		// Volley: RequestManager -> XMLRequest
		Capture c = new Capture();
		// Goes through RequestManager and XMLRequest; the teacher list in the answer must parse
		// into beans in the same order.
		new KJManager(c).getMainTeacherInfo("302", "1", false);
		waitFor(c::done);
		List<String> names = new ArrayList<String>();
		for (Teacher t : ((TeacherResponse) c.ok).getTeacherList()) {
			names.add(t.getName());
		}
		assertEquals(Arrays.asList("张敏", "陈静"), names);

		// a service: CallPostService -> Object2Xml
		MailBoxListBean box = MailboxListService.getMailList("1", "", "11", "201", "10", "1", "201");
		assertEquals("0000", box.getRspCode());
		assertEquals(1, box.getMailList().size());
		Mail mail = box.getMailList().get(0);
		assertEquals("关于午睡时间", mail.getTitle());
		assertEquals("王丽", mail.getPersonName());
	}

	/**
	 * A teacher entry of type 1 for the reward list.
	 */
	private static PersonnelInfo teacher(String id, String name) {
		PersonnelInfo p = new PersonnelInfo();
		p.setPersonId(id);
		p.setType("1");
		p.setName(name);
		return p;
	}
}
