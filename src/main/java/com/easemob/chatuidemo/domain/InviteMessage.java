/*
 * Mutable record of one invitation as InviteMessgeDao stores it: sender, time, reason, optional
 * group id and name, and a status.
 */
package com.easemob.chatuidemo.domain;

/**
 * 好友/群组申请消息
 */
public class InviteMessage {

	private String from;
	/**
	 * Saved to and read from the table's INTEGER time column.
	 */
	private long time;
	private String reason;
	private String groupId;
	private String groupName;
	private InviteMesageStatus status;

	/**
	 * InviteMessgeDao persists these constant names as text and reads them with valueOf. Renaming
	 * or removing a constant therefore fails on rows that are already stored.
	 */
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 对方同意 */
		BEAGREED,
		/** 申请入群 */
		BEAPPLYED
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
}
