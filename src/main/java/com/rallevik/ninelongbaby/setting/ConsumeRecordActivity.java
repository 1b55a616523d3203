/*
 * Shows the current user's consumption orders in a list whose pull-to-refresh is turned off. On
 * creation it asks ZFManager for the records of the application's personId. When the reply arrives
 * through onSuccessed under request code 30004, its order list is handed to the adapter. While the
 * list has no rows, an inflated hint is shown instead, and its colored, non-underlined link opens
 * VipCentreActivity.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.ConsumeRecordAdapter;
import com.rallevik.ninelongbaby.bean.ConsumeRecordInfo;
import com.rallevik.ninelongbaby.bean.OrderInfo;
import com.rallevik.ninelongbaby.candyhouse.activity.VipCentreActivity;
import com.rallevik.ninelongbaby.net.zf.ZFManager;

import java.util.List;

/**
 * 消费记录Activity
 */
public class ConsumeRecordActivity extends NetWorkActivity {

	private ImageView img_back;

	private PullToRefreshListView mListView;

	private ConsumeRecordAdapter mAdapter;

	private List<OrderInfo> orderInfos;

	private ZFManager zfManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_consume_record);
		super.onCreate(savedInstanceState);
		zfManager = new ZFManager(this);
		initView();
		getConsumeRecordList();
	}

	private void initView() {
		// orderInfos is never assigned in this class, so the adapter is built with a null list and
		// gets rows only through addDataList.
		mAdapter = new ConsumeRecordAdapter(this, orderInfos);
		img_back = (ImageView) findViewById(R.id.img__attendance_back);
		mListView = (PullToRefreshListView) findViewById(R.id.record_pulllist);
		// DISABLED means no pull gesture triggers a reload; records are requested once, from
		// onCreate.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(mAdapter);
		View v=getLayoutInflater().inflate(R.layout.empty_view, null);
		TextView tvHint= (TextView)v.findViewById(R.id.empty_text_value);
		SpannableString sp = new SpannableString("亲，享受更多精彩服务，赶紧去会员中心吧！");
		// The clickable range runs from the length of one prefix of the sentence to the length of
		// a longer prefix, so it covers exactly 会员中心. If the sentence changes, both prefix strings
		// must change with it.
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.setting_title));
                ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(ConsumeRecordActivity.this,VipCentreActivity.class);
				startActivity(intent);
			}
		}, "亲，享受更多精彩服务，赶紧去".length(), "亲，享受更多精彩服务，赶紧去会员中心".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvHint.setText(sp);
		// LinkMovementMethod makes the ClickableSpan respond to taps; without it the span would be
		// drawn but not clickable.
		tvHint.setMovementMethod(LinkMovementMethod.getInstance());
		// The hint replaces the list only while the adapter reports no rows.
		mListView.setEmptyView(v);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取消费记录信息
	 */
	public void getConsumeRecordList() {
		String mPersonId = GlobleApplication.getInstance().personId;
		zfManager.getUserConsume(mPersonId, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case 30004:
			ConsumeRecordInfo mRecordInfo = (ConsumeRecordInfo) result;
			// A null order list is skipped, so the empty hint stays visible.
			if (mRecordInfo.getOrderList() != null) {
				mAdapter.addDataList(mRecordInfo.getOrderList());
			}
			break;
		}
		// super runs after the switch for every request code, including ones this class ignores.
		super.onSuccessed(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}

}
