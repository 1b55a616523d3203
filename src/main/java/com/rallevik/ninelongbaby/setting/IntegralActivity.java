/*
 * Shows the user's score screen. onCreate starts one request through KJManager for the logged-in
 * personId. The reply arrives in onSuccessed, which fills the score, level and
 * points-to-next-level views when the request id is REQUEST_MYSCORE.
 */
package com.rallevik.ninelongbaby.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.MyScoreResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;

/**
 * 我的积分（JF10001）：积分、等级、距下一级
 */
public class IntegralActivity extends NetWorkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		findViewById(R.id.integral_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new KJManager(this).getMyScore(GlobleApplication.getInstance().personId, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		// Replies for other request ids skip the view update but still reach the parent through
		// the super call below.
		if (where == KJManager.REQUEST_MYSCORE) {
			// A null JiFen value is shown as "0"; level and distance are concatenated exactly as
			// returned.
			MyScoreResponse score = (MyScoreResponse) result;
			((TextView) findViewById(R.id.integral_score)).setText(String.format(getString(R.string.setting_score),
					score.getJiFen() == null ? "0" : score.getJiFen()));
			((TextView) findViewById(R.id.integral_level)).setText("等级:" + score.getLevel());
			((TextView) findViewById(R.id.integral_next)).setText("距下一级还差" + score.getToNextLevel() + "积分");
		}
		super.onSuccessed(result, where);
	}
}
