/*
 * Plain holder for one conversation-list row, with public fields and no behavior. Most flags are
 * strings, while IsGroup and isFriend are booleans.
 */
package com.easemob.chatuidemo.domain;

import java.util.Date;

/**
 * 会话列表的一条记录（ChatDBManager 读写的本地表），字段直接读写
 */
public class ChatHistoryEntity {

	public String ChatId;
	public String FromeId;
	public String ToId;
	public String FromName;
	public String ToName;
	public String FromIcon;
	public String ToIcon;
	public String LastText;
	public Date CreateDate;
	public boolean IsGroup;
	public String noread;
	public String isBlock;
	public String isBlock1;
	public String isCircle;
	public String sessionTime;
	public String isManager;
	public String phone;
	public String tel;
	public boolean isFriend;
	public String stuId;
	public String stuName;
	public String stuIcon;
	public String replyId;
	public String stuParentId;
	public String stuParentName;
	public String draft;
}
