/*
 * Shows the name and description of the Expert passed in the intent. When one of the space entries
 * is tapped, it opens ExpertSpaceActivity with the expert id and that entry's space type.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.Expert;

/**
 * 专家空间首页：ExpertsListActivity 传入的专家（"Expert"），按空间类型（1 图文、2 图片、3 视频）
 * 打开 ExpertSpaceActivity（CMS10017）
 */
public class ExpertSpaceMainActivity extends BaseActivity {
	private Expert expert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_space_main);
		// The intent must carry a serializable Expert under "Expert"; without it expert is null
		// and the next line throws.
		expert = (Expert) getIntent().getSerializableExtra("Expert");
		((TextView) findViewById(R.id.expert_space_name)).setText(expert.getExpertName());
		((TextView) findViewById(R.id.expert_space_desc)).setText(expert.getExpertDesc());
	}

	/** 布局中三个空间类型条目的点击，tag 为 SpaceType */
	public void openSpace(View v) {
		Intent intent = new Intent(this, ExpertSpaceActivity.class);
		intent.putExtra("expertId", expert.getExpertId());
		// The tapped view's tag must be a String, or this cast throws.
		intent.putExtra("spaceType", (String) v.getTag());
		startActivity(intent);
	}
}
