/*
 * Shows one ExpertSpace passed in the intent: its name, creation time, content and front image.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.ExpertSpace;

/**
 * 专家空间图文详情：ExpertSpaceActivity 传入的 "ExpertSpace"
 */
public class ExpertImgWordDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_img_word_detail);
		// The object comes straight from the intent extra, so every field shown is whatever the
		// caller sent.
		ExpertSpace space = (ExpertSpace) getIntent().getSerializableExtra("ExpertSpace");
		((TextView) findViewById(R.id.img_word_title)).setText(space.getSpaceName());
		((TextView) findViewById(R.id.img_word_time)).setText(space.getCreateTime());
		((TextView) findViewById(R.id.img_word_content)).setText(space.getContent());
		imageLoader.displayImage(space.getFrontImgUrl(), (ImageView) findViewById(R.id.img_word_pic), options);
	}
}
