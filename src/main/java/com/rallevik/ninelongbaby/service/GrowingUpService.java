/*
 * Wraps five growth-archive requests, each a static method with its own business code. Each puts
 * its IDs into the same XML envelope, posts it through CallPostService and maps the reply with
 * Object2Xml. The list call takes a student ID, while the others work on one archive ID, and the
 * detail call also takes a plate ID. The methods share no state, so they can be called in any
 * order. Unlike the group services, no method here checks the reply for null or empty before
 * parsing it.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.bean.BoundBook;
import com.rallevik.ninelongbaby.bean.GetBaseGrowingDetialResponse;
import com.rallevik.ninelongbaby.bean.GetGrowingResponse;
import com.rallevik.ninelongbaby.bean.GetPlateResponse;
import com.rallevik.ninelongbaby.bean.GrowingUpListResponse;
import com.rallevik.ninelongbaby.bean.Item;
import com.rallevik.ninelongbaby.bean.Plate;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 成长档案相关的接口
 *
 */
public class GrowingUpService {
	public static GrowingUpListResponse getGrowingUpArchivesList(String stuid){
		// Overwritten unconditionally below, so this instance is never what the caller receives.
		GrowingUpListResponse response=new GrowingUpListResponse();
		// StartDate and EndDate are sent empty, so the request carries no date range.
		String xmlmsg = "<Root><BizCode>KJ03001</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><StuId>"+
				stuid+"</StuId><StartDate></StartDate><EndDate></EndDate></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		// The raw reply goes to Object2Xml even when it is null or empty, so the outcome in that
		// case depends on getObject.
		String rsz=CallPostService.callService(xmlmsg);
		// Item here is the bean.Item imported above; getGrowingDetial maps its Item elements to a
		// different class.
		response=(GrowingUpListResponse) Object2Xml.getObject(rsz, GrowingUpListResponse.class,"Item",Item.class);
		return response;
	}
	public static BoundBook getBoundBook(String archivesId){
		BoundBook  bb=new BoundBook();
		String xmlmsg = "<Root><BizCode>KJ03002</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ArchivesId>"+
				archivesId+"</ArchivesId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String rsz=CallPostService.callService(xmlmsg);
		bb=(BoundBook) Object2Xml.getObject(rsz, BoundBook.class);
		return bb;
	}
	public static GetPlateResponse getGrowingPlates(String archivesId){
		GetPlateResponse plrp=new GetPlateResponse();
		String xmlmsg = "<Root><BizCode>KJ03004</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ArchivesId>"+
				archivesId+"</ArchivesId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String rsz=CallPostService.callService(xmlmsg);
		Log.i("rszmm", rsz);
		// Plate is named as the element tag, with Plate.class as its type.
		plrp=(GetPlateResponse) Object2Xml.getObject(rsz, GetPlateResponse.class,"Plate",Plate.class);
		return plrp;
	}
	
	public static GetGrowingResponse getGrowingDetial(String archivesId,String ArchivesPlateId){
		GetGrowingResponse rp=new GetGrowingResponse();
		// Only this request carries ArchivesPlateId alongside ArchivesId.
		String xmlmsg = "<Root><BizCode>KJ03003</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ArchivesId>"+
				archivesId+"</ArchivesId><ArchivesPlateId>"+ArchivesPlateId+"</ArchivesPlateId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String rsz=CallPostService.callService(xmlmsg);
		Log.i("rszmm", "GrowingDetial---->"+rsz);
		// Uses com.rallevik.ninelongbaby.beans.Item, not the bean.Item imported at the top;
		// swapping the two changes which class the Item elements become.
		rp=(GetGrowingResponse) Object2Xml.getObject(rsz, GetGrowingResponse.class,"Item",com.rallevik.ninelongbaby.beans.Item.class);
		return rp;
	}
	public static GetBaseGrowingDetialResponse getBaseGrowingDetial(String archivesId){
		GetBaseGrowingDetialResponse rp=new GetBaseGrowingDetialResponse();
		String xmlmsg = "<Root><BizCode>KJ03005</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"+
				CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ArchivesId>"+
				archivesId+"</ArchivesId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String rsz=CallPostService.callService(xmlmsg);
		Log.i("rszmm", "base--->"+rsz);
		// Parsed with no element type, like getBoundBook.
		rp=(GetBaseGrowingDetialResponse) Object2Xml.getObject(rsz, GetBaseGrowingDetialResponse.class);
		
		return rp;
	}
}
