/*
 * Fetches a paged list of experts (CMS10016) and a paged list of one expert's space entries
 * (CMS10017). Both methods build the same envelope header, post it through CallPostService and,
 * for a non-empty reply, call Object2Xml.getObject with the response class plus the name of the
 * repeated element and its bean class. A null or empty reply returns the newly built empty
 * response object.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.Expert;
import com.rallevik.ninelongbaby.bean.ExpertSpace;
import com.rallevik.ninelongbaby.bean.ExpertSpaceResponse;
import com.rallevik.ninelongbaby.bean.ExpertsResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class ExpertsListService {
	// 获取专家信息列表
	public static ExpertsResponse getExperts(String pageSize, String currentPage) {
		ExpertsResponse expriseResponse = new ExpertsResponse();
		// Paging values are inserted exactly as given. For example, pageSize "10" and currentPage
		// "1" produce <PageSize>10</PageSize><CurrentPage>1</CurrentPage>. The two spaces before
		// ]]> end up as CDATA text after </Request>.
		String xmlmsg = "<Root>" + "<BizCode>CMS10016</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>" + "<PageSize>"
				+ pageSize + "</PageSize>" + "<CurrentPage>"
				+ currentPage + "</CurrentPage>" + "</Request>" + "  ]]>"
				+ "</SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			
			// Expert is passed as the element name together with Expert.class for the repeated
			// entries in the reply.
			expriseResponse = (ExpertsResponse)Object2Xml.getObject(response, ExpertsResponse.class, "Expert", Expert.class);
		}
		return expriseResponse;

	}
	//获取专家空间
	public static ExpertSpaceResponse getExpertsSpace(String expertId,String spaceType,String pageSize,String currentPage){
		// Sends expertId and spaceType ahead of the same PageSize and CurrentPage pair used by
		// getExperts, then parses repeated ExpertSpace elements.
		ExpertSpaceResponse expertSpaceResponse = new ExpertSpaceResponse();
		String xmlmsg = "<Root>" + "<BizCode>CMS10017</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType>" + "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS>" + "<ClientIP>"
				+ GlobleApplication.getInstance().getVersion() + "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[" + "<Request>" + "<ExpertId>"
				+ expertId + "</ExpertId>" + "<SpaceType>"
				+ spaceType + "</SpaceType>"+ "<PageSize>"+pageSize+"</PageSize>"+"<CurrentPage>"+currentPage+"</CurrentPage>"+"</Request>"
				+ "  ]]>"
				+ "</SvcContent>" + "</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			
			expertSpaceResponse = (ExpertSpaceResponse)Object2Xml.getObject(response, ExpertSpaceResponse.class, "ExpertSpace", ExpertSpace.class);
		}
		return expertSpaceResponse;

		
		
		
		
		
		
	}

}
