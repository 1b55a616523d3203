package com.rallevik.ninelongbaby.utils;

import com.rallevik.ninelongbaby.GlobleApplication;

/**
 * 七牛图片处理
  */
public class QiNiuUtil {
	
	public static String FILE_PRE_URL="http://files.cdn.example/";	//七牛空间域名
	
	public static String IMAGE_PRE_URL="http://image.cdn.example/";	//七牛空间域名
	
	public static String VIDEO_PRE_URL="http://video.cdn.example/";	//七牛空间域名
	
	public static String AUDIO_PRE_URL="http://audio.cdn.example/";	//七牛空间域名
	
	/**
	 * 家长端 头像上传名称 
	 * @param suffix 后缀
	 */
	public static String getParentFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/cms/parent/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 教师端 头像上传名称
	 * @param suffix 后缀
	 */
	public static String getTeacherFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/cms/teacher/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 校园通知-告示   照片上传名称
	 * @param suffix 后缀
	 */
	public static String getNoticePlacardFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/notice/placard/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 校园通知-事件   照片上传名称
	 * @param suffix 后缀
	 */
	public static String getNoticeIncidentFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/notice/incident/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 家校联系-保健方案上传名称
	 * @param suffix 后缀
	 */
	public static String getHomelinkFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/homelink/health/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 开齐快活动-图文/视频/音频   添加
	 * @param suffix 后缀
	 */
	public static String getActivityMaterialFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/activity/material/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 优质食谱-图片
	 */
	public static String getRecipeFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/recipe/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 班级相册-招募  照片上传名称
	 * @param suffix 后缀
	 */
	public static String getCampusAlbumFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/campus/album/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
	
	/**
	 * 设置-人物头像 照片上传名称
	 * @param suffix 后缀
	 */
	public static String getSettingPortraitFileName(String suffix){
		String key=GlobleApplication.getInstance()+"/setting/portrait/"+TimeUtils.getTimeStamp()+suffix;
		return key;
	}
}
