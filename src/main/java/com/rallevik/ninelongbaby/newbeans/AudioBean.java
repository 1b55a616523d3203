/*
 * Holds one recorded voice clip: its file path, its duration as text, and an int status meant to
 * hold one of the Status codes.
 */
package com.rallevik.ninelongbaby.newbeans;

public class AudioBean {
	/**
	 * These codes are mutable static ints, not final constants, so they cannot serve as switch
	 * case labels.
	 */
	public static class Status {
		public static int UNLOAD = 0;
		public static int INPROGRESS = 1;
		public static int SUCCESS = 2;
		public static int FAIL = 3;
	}

	public AudioBean(String audioPath,String longTime) {
		mSendVoicePath = audioPath;
		this.longTime = longTime;
	}
	private String mSendVoicePath;
	private String longTime;//录音时长
	/**
	 * The constructor never sets this, so a new clip starts at 0, the value of UNLOAD.
	 */
	private int stauts;//状态

	public int getStauts() {
		return stauts;
	}

	public void setStauts(int stauts) {
		this.stauts = stauts;
	}

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}

	public String getmSendVoicePath() {
		return mSendVoicePath;
	}

	public void setmSendVoicePath(String mSendVoicePath) {
		this.mSendVoicePath = mSendVoicePath;
	}
}
