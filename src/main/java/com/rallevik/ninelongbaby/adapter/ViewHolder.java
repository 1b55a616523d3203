/*
 * Groups references to one row's text, image, progress and container views so an adapter in this
 * package can reuse them.
 */
package com.rallevik.ninelongbaby.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	TextView tv_title;// 标题
	TextView tv_time;// 时间
	TextView typeTv;
	TextView notice_content;// 内容
	ImageView notice_image;// 图片信息
	ProgressBar bar;// 进度栏
	LinearLayout setting_view_basic_item_h_container;// 容器
}
