/*
 * Search screen that offers a text field and a set of label chips, and hands either choice to
 * SearchResult. A worker thread fetches the labels into mLabelResponse and posts GET_LABLE to the
 * handler, which runs on the main thread and adds one chip per label to the FlowLayout. Tapping
 * the search icon or a chip launches SearchResult and closes this screen.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.LabelResponse;
import com.rallevik.ninelongbaby.bean.SearchResponse;
import com.rallevik.ninelongbaby.service.LabelService;
import com.rallevik.ninelongbaby.widget.FlowLayout;

import java.util.List;

/**
 * 关键字搜索
 * 
 * 
 */
public class LabelSearch extends BaseActivity {
	/**
	 * The what code of the message sent once the labels have arrived.
	 */
	private static final int GET_LABLE = 0;
	private static final String pagesize = "10";
	private EditText mEtKeyWord;
	private ImageView mIvSearch;
	private ViewGroup mLLabel;
	private LayoutInflater mInflater;
	/**
	 * Written by the worker thread and read by the handler only after the message that follows the
	 * write.
	 */
	private LabelResponse mLabelResponse = new LabelResponse();
	private SearchResponse mSearchResponse = new SearchResponse();
	private String currentpage = "1";
	private String mUserId = "";
	private String mkeyWord = "";
	/**
	 * Set from a tapped chip's hint; stays empty when the icon search is used.
	 */
	private String mLableId = "";
	private List<com.rallevik.ninelongbaby.bean.Label> mLabels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_labelsearch);
		mInflater = LayoutInflater.from(this);
		initView();
		setClickListener();
	}

	private void initView() {
		mLLabel = (FlowLayout) findViewById(R.id.label);
		mIvSearch = (ImageView) findViewById(R.id.search);
		mEtKeyWord = (EditText) findViewById(R.id.search_keyword);
		mUserId = GlobleApplication.getInstance().getPersonId();
		initLabel();
	}

	/**
	 * 后台线程加载标签，完成后交给handler显示
	 */
	private void initLabel() {
		new Thread() {
			public void run() {
				mLabelResponse = LabelService.getLabel();
				// A null response sends no message, so no chips appear and no error is shown.
				if (mLabelResponse == null || mLabelResponse.equals("")) {
				} else {
					Message msg = handler.obtainMessage();
					msg.what = GET_LABLE;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void setClickListener() {
		mIvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mkeyWord = mEtKeyWord.getText().toString();
				search();
			}
		});
	}

	private void search() {
		// Both extras are always sent; a label tap sends mkeyWord as last stored rather than
		// reading the text field, and an icon tap sends an empty labelid.
		Intent intent = new Intent();
		intent.setClass(LabelSearch.this, SearchResult.class);
		intent.putExtra("keyword", mkeyWord);
		intent.putExtra("labelid", mLableId);
		startActivity(intent);
		// finish() removes this screen, so going back from the results skips it.
		finish();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("InflateParams") @Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {// 获取msg参数
			case GET_LABLE:
				mLabels = mLabelResponse.getLabelList();
				for (int i = 0; i < mLabels.size(); i++) {
					TextView mTvlabel = (TextView) mInflater.inflate(
							R.layout.item_keyword, mLLabel, false);
					// The label id is kept in the chip's hint so the click listener can read it
					// back without a separate map.
					mTvlabel.setHint(mLabels.get(i).getLabelId());
					mTvlabel.setText(mLabels.get(i).getLabelName());
					mTvlabel.setOnClickListener(new KeyWordClickListener());
					mLLabel.addView(mTvlabel);
				}
				break;
			}
		}
	};

	class KeyWordClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView mTextView = (TextView) v;
			Toast.makeText(LabelSearch.this, mTextView.getText().toString(),
					Toast.LENGTH_SHORT).show();
			// The hint set in handleMessage holds the label id.
			mLableId = mTextView.getHint().toString();
			search();
		}
	}

	/**
	 * The (View) parameter fits the signature an android:onClick handler needs.
	 */
	public void back(View view){
		finish();
		
	}
}
