/*
 * Loads recipe data for an organisation through two request shapes: KJ04002 keyed by a recipe
 * date, and KJ04001 keyed by month and person. Each method builds the shared Root envelope and
 * posts it with CallPostService. For a non-empty reply, Object2Xml builds a RecipeResponse with
 * Recipe elements mapped to Recipe objects. Both methods fall back to an empty RecipeResponse when
 * the reply is null or empty.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.Recipe;
import com.rallevik.ninelongbaby.newbeans.RecipeResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

public class WeeklyCookbookService {

	/**
	 * orgId and recipeDate are written verbatim into OrgId and RecipeDate inside the CDATA body.
	 */
	public static RecipeResponse getRecipe(String orgId, String recipeDate) {

		RecipeResponse recipeResponse = new RecipeResponse();
		String xmlmsg = "<Root><BizCode>KJ04002</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA["
				+ "<Request><OrgId>" + orgId
				+ "</OrgId><RecipeDate>" + recipeDate
				+ "</RecipeDate></Request> "+
						" ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// Without a usable reply, the RecipeResponse created above is returned as is.
		if (null != response && !response.equals("")) {
			recipeResponse = (RecipeResponse) Object2Xml
					.getObject(response, RecipeResponse.class,
							"Recipe", Recipe.class);
		}
		return recipeResponse;

	}


	public static RecipeResponse getMonthRecipe(String orgId, String month, String PersonId) {

		RecipeResponse recipeResponse = new RecipeResponse();
		// PersonType is fixed at 4 in this request; only OrgId, Month and PersonId vary with the
		// arguments.
		String xmlmsg = "<Root><BizCode>KJ04001</BizCode>"
				+ "<ClientType>Android_Phone_Parent</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[" + "<Request><OrgId>" + orgId + "</OrgId><Month>" + month + "</Month>" +
				"<PersonId>" + PersonId + "</PersonId><PersonType>4</PersonType></Request> "+
						" ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// The raw reply is logged before the null check, so a missing reply appears in the log as
		// null.
		Log.i("response", "CommunicationAcitivity_LoadRecipeTask : " + response);
		if (null != response && !response.equals("")) {
			recipeResponse = (RecipeResponse) Object2Xml
					.getObject(response, RecipeResponse.class,
							"Recipe", Recipe.class);
		}
		return recipeResponse;

	}

}
