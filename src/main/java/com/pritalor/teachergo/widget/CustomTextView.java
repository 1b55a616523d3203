/*
 * A TextView whose setStr displays and stores at most the first five characters of the given
 * string.
 */
package com.pritalor.teachergo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private String str;

	/**
	 * 获取显示的文本
	 * 
	 * @return
	 */
	public String getStr() {
		return str;
	}

	/**
	 * 设置显示的文本，超过5个字符时只保留前5个字符。
	 * 
	 * @param str
	 */
	public void setStr(String str) {
		String strstr = str;
		// A null str throws here, and for "abcdefg" only "abcde" is kept.
		if (str.length()>5) {
			strstr = str.substring(0, 5);
		}
		this.str = strstr;
		setText(this.str);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
