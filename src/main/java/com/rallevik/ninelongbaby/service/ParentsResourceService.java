/*
 * Builds a CMS10003 content-detail request for one ContentId, logs it, and turns an XML response
 * held in a local string literal into a ParentsResourceDetail through Object2Xml.getObjects. The
 * built request string goes only to the log, and the parsed result comes from the literal. That
 * literal holds one Content element with its counters, a LabelList, a FileList and a
 * CmsVideoAudioList. Callers get either the parsed detail object or the blank one created at the
 * start if parsing is skipped.
 */
package com.rallevik.ninelongbaby.service;

import android.util.Log;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.beans.ParentsResourceDetail;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.Object2Xml;

/**
 * 资源内容查询接口
 *
 */
public class ParentsResourceService {
    /*
     *CMS10003
     *资源内容详情
     */
    public static ParentsResourceDetail getParentsResourceDetails(String ContentId){
        // Default result, returned unchanged when the response string is null or empty, so callers
        // receive an empty object instead of null in that case.
        ParentsResourceDetail details = new ParentsResourceDetail();
        // Envelope shared by these services: BizCode selects the operation, ClientOS carries the
        // app version name from CommonUtils, and ClientIP carries GlobleApplication.getVersion().
        // Award and SessionId are sent empty. The Request element sits inside CDATA, so the outer
        // document treats it as plain text of SvcContent, not as child elements. The two spaces
        // before the CDATA end become part of that text.
        String xmlmsg = "<Root><BizCode>CMS10003</BizCode>" +
                "<ClientType>Android_Phone_Parent</ClientType>" +
                "<ClientOS>" + CommonUtils. getVersionName(GlobleApplication.getInstance()) + "</ClientOS>" +
                "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" +
                "<Award></Award>" +
                "<SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request><ContentId>" + ContentId + "</ContentId></Request>  ]]></SvcContent>" +
                "</Root>";
        // Writes the full request, including the ContentId value, to the Android log at info level
        // under the tag xmlmsg.
        Log.i("xmlmsg",xmlmsg);

        // 不请求服务器，使用固定的示例数据
        String info = "<?xml version='1.0' encoding='UTF-8'?><Response>" +
                "    <RespCode>0000</RespCode>" +
                "    <RespDesc>返回成功</RespDesc>" +
                "    <Content>" +
                "        <Id>217</Id>" +
                "        <Title>怎么做一个有礼貌的好宝宝1</Title>" +
                "        <AbstractContent>门前大桥下游过一群鸭，快来快来数一数一三五七九门前大桥下游过一群鸭，快来快来数一数一门前大桥下游过一群鸭，快来快来数一数一三五七九门前大桥下游过一群鸭，快来快来数一数一。门前大桥下游过一群鸭，快来快来数一数一三五七九门前大桥下游过一群鸭，快来快来数一数一。</AbstractContent>" +
                "        <ContentType>0</ContentType>" +
                "        <IsRecommend>1</IsRecommend>" +
                "        <IsTop>1</IsTop>" +
                "        <PraiseNum>1</PraiseNum>" +
                "        <TeacherPraiseNum>4</TeacherPraiseNum>" +
                "        <CommentNum>2</CommentNum>" +
                "        <ViewNum>50</ViewNum>" +
                "        <ShareNum>20</ShareNum>" +
                "        <LevelNum>40</LevelNum>" +
                "        <CollectionNum>0</CollectionNum>" +
                "        <ReleaseTime>2014-12-03 16:11:39.0</ReleaseTime>" +
                "        <TitleImage>http://localhost:8080/kjgl/upload/images/img6.jpg</TitleImage>" +
                "        <ContentUrl>/upload/html201412031610000.html</ContentUrl>" +
                "        <LabelList>" +
                "            <Label>" +
                "                <LabelId>303</LabelId>" +
                "                <LabelName>手动1</LabelName>" +
                "                <ChannelId>1</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "            <Label>" +
                "                <LabelId>300</LabelId>" +
                "                <LabelName>6岁</LabelName>" +
                "                <ChannelId>2</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "            <Label>" +
                "                <LabelId>3</LabelId>" +
                "                <LabelName>龙腾</LabelName>" +
                "                <ChannelId>1</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "            <Label>" +
                "                <LabelId>2</LabelId>" +
                "                <LabelName>教育</LabelName>" +
                "                <ChannelId>1</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "            <Label>" +
                "                <LabelId>1</LabelId>" +
                "                <LabelName>2岁</LabelName>" +
                "                <ChannelId>2</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "            <Label>" +
                "                <LabelId>301</LabelId>" +
                "                <LabelName>测试</LabelName>" +
                "                <ChannelId>1</ChannelId>" +
                "                <Status>1</Status>" +
                "            </Label>" +
                "        </LabelList>" +
                "        <FileList>" +
                "            <File>" +
                "                <FileId>15</FileId>" +
                "                <Title>附件1</Title>" +
                "                <FilePath>http://media.example/000000004ce5ac60014ce5ac60260000.docx</FilePath>" +
                "            </File>" +
                "            <File>" +
                "                <FileId>16</FileId>" +
                "                <Title>附件2</Title>" +
                "                <FilePath>http://media.example/1428565114870_1.剪纸贺元宵.mp4</FilePath>" +
                "            </File>" +
                "        </FileList>" +  
                "  <CmsVideoAudioList><CmsVideoAudio><Id>301</Id><Title>测试</Title><FileName>adfdasfsdf</FileName>" +
                "     <PlayTime>1</PlayTime>" +
                "         <AbstractContent>http://sc1.111ttt.com/2015/1/04/25/97251131247.mp3</AbstractContent> " +
                "</CmsVideoAudio> " +
                "<CmsVideoAudio><Id>301</Id><Title>测试</Title><FileName>adfdasfsdf</FileName>" +
                "     <PlayTime>1</PlayTime>" +
                "         <AbstractContent>http://sc1.111ttt.com/2015/1/04/25/97251131247.mp3</AbstractContent> " +
                "</CmsVideoAudio> " +
                "</CmsVideoAudioList> " + 

                " </Content>" +
                "</Response>";
        
        // Same guard the other services use: a null or empty response keeps the default object.
        // With the non-empty literal above, the condition is always true here, so parsing always
        // runs.
        if (info != null && !info.equals("")) {
            // Uses getObjects, as PraiseListService does, rather than getObject. The cast expects
            // Object2Xml to return a ParentsResourceDetail for that class argument. Any exception
            // thrown while parsing is not caught in this method and reaches the caller.
            details = (ParentsResourceDetail) Object2Xml.getObjects(info,ParentsResourceDetail.class);
        }
        // Returns the parsed object or the blank default, so the result is non-null unless
        // getObjects itself returns null.
        return details;
    }
}
