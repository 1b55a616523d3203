/*
 * Requests one page of an organisation's photo albums. getAlbum fills the XML envelope with the
 * organisation, paging values and person id, and posts it via CallPostService. A non-empty reply
 * is converted with Object2Xml.getObjects into an AlbumResponse.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.AlbumResponse;
import com.rallevik.ninelongbaby.utils.CallPostService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 学校相册service
 */
public class SchoolAlbumService {

    /**
     * 获取相册列表
     * @param OrgId 机构号
     * @param PageSize 列表内容行数
     * @param CurrentPage 当前页数
     * @param PersonId 用户id
     * @return
     */
    public static AlbumResponse getAlbum(String  OrgId, String  PageSize, String  CurrentPage,String PersonId) {
        // Default result kept when the reply is null or empty, so that case returns an empty
        // AlbumResponse.
        AlbumResponse albumResponse= new AlbumResponse();

        String xmlmsg = "<Root>"
                + "<BizCode>KJ05001</BizCode>"
                + "<ClientType>Android_Phone_Parent</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>"+ GlobleApplication.getInstance().getVersion()+"</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>" + "<OrgId>"
                + OrgId + "</OrgId>"// 机构号
                + "<PageSize>"+PageSize+"</PageSize>"// 列表内容行数
                + "<CurrentPage>"+CurrentPage+"</CurrentPage>"// 当前页数
                +"<PersonId>"+PersonId+"</PersonId>"
                +"<PersonType>4</PersonType>"
                + "</Request>  ]]></SvcContent>" + "</Root>";
        Log.i("xmlmsg",xmlmsg);
        String response=	CallPostService.callService(xmlmsg);
        if (response != null && !response.equals("")) {
            albumResponse = (AlbumResponse)Object2Xml.getObjects(response,
                    AlbumResponse.class);
        }
        return albumResponse;

    }
}
