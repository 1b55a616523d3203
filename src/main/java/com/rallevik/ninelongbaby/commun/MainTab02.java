/*
 * Builds the form for asking an expert a question. While the view is created, a worker thread
 * fetches the keyword list, and each keyword becomes a tappable tag in a flow layout. Tapping a
 * tag records its type id and highlights only that tag. Send checks the title, the description and
 * the chosen keyword, then submits them with the anonymity choice on a second worker thread. Both
 * threads pass results through the shared fields lableResponse and questionResponse, then post a
 * message code to a Handler that updates the UI.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.EliteAnswersListBean;
import com.rallevik.ninelongbaby.bean.ExpertsQuestionRespose;
import com.rallevik.ninelongbaby.bean.QuestionType;
import com.rallevik.ninelongbaby.service.EliteAnswersService;
import com.rallevik.ninelongbaby.service.ExpertAskService;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家问答页面fragment
 */

@SuppressLint("NewApi") 
public class MainTab02 extends Fragment {

	private View view;
	private ImageView mIvback;
	private TextView mTvSend;
	private RadioButton mShowName;
	private RadioButton mHideName;
	private EditText mEtTitle;
	private EditText mEtDescribe;
	
	private ViewGroup mLKeyWord;
	private LayoutInflater mInflater;
	private List<QuestionType> mLabelList=new ArrayList<QuestionType>();

	/**
	 * Message codes read by the handler below: GET_LABLE means the keyword list arrived,
	 * SEND_PROBLEM means the submit call returned.
	 */
	private static final int GET_LABLE = 0;
	private static final int SEND_PROBLEM = 1;//发送问题是否成功
	
	private EliteAnswersListBean lableResponse;//关键字
	private ExpertsQuestionRespose questionResponse;
	
	private String mUserId;
	private String mQuestionType;
	private String mTitle;
	private String mContent;
	private String mLabelId;
	/**
	 * Stays null until a keyword tag is tapped, and sendProblem refuses to submit while it is
	 * null.
	 */
	private String mTypeId;//关键字id(必填)
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.communi_expert_ask, container, false);
		// Inflater used to create each keyword tag view, both on first load and on every rebuild
		// after a tap.
		mInflater=LayoutInflater.from(getActivity().getApplicationContext());
		initview();
		setListener();
		
		return view;
	}

	private void initview() {
		mIvback = (ImageView) view.findViewById(R.id.expert_ask_back);
		mTvSend = (TextView) view.findViewById(R.id.expert_ask_send);
		
		mShowName = (RadioButton) view.findViewById(R.id.ask_showname);
		mHideName = (RadioButton) view.findViewById(R.id.ask_hidename);
		
		mEtTitle=(EditText) view.findViewById(R.id.problem_title);
		mEtDescribe=(EditText) view.findViewById(R.id.problem_describe);
		
		// Found before initKeyWord runs, because the handler adds tag views to this group as soon
		// as the fetch returns.
		mLKeyWord = (FlowLayout) view.findViewById(R.id.ask_keyword);
		
		initKeyWord();
	}
	
	private void setListener() {
		mIvback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   	getActivity().finish();
				
			}
		});
		
		mTvSend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendProblem();
				
			}
		});
	}

	/*
	 * 处理关键字加载与提问结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the thread whose Looper the Handler bound to when the fragment was
			// constructed, so the worker threads never touch views themselves.
			switch (msg.what) {
			case GET_LABLE://关键字
				// Replaces the label list with the server's list, and KeyWordClickListener later
				// indexes into it.
				mLabelList=lableResponse.getQuestionTypeList();
				if(mLabelList!=null&&mLabelList.size()>0){
					for (int i = 0; i <mLabelList.size() ; i++) {
						
						TextView mTvtag=(TextView) mInflater.inflate(R.layout.item_keyword, mLKeyWord,false);
						// The hint holds the tag's index as text, for example "3" for the fourth
						// keyword, so a click can find its list entry again.
						mTvtag.setHint(i + "");
						mTvtag.setText(mLabelList.get(i).getTypeName());
						mTvtag.setOnClickListener(new KeyWordClickListener());
						mLKeyWord.addView(mTvtag);
					}
				}
				break;
			case SEND_PROBLEM://提问是否成功
				// "0000" is the success code. Only on success are both inputs cleared, so after a
				// failure the user can resend without retyping.
				if("0000".equals(questionResponse.getRespCode())){
					mEtTitle.setText("");
					mEtDescribe.setText("");
					ToastUtil.show(getActivity(), "提问成功！");
				}else{
					ToastUtil.show(getActivity(), "提问失败！");
				}
				break;
			}
		}
	};
	
	/**
	 * 专家关键字初始化
	 */
	private void initKeyWord() {
			lableResponse= new EliteAnswersListBean();
			new Thread() {
				public void run() {
					// Blocks the worker thread on the service call. The result goes into the
					// shared field before the message is posted, so the handler reads the new
					// value.
					lableResponse = EliteAnswersService.getAttanceList("");
					// When the fetch returns null, no message is posted and the keyword area stays
					// empty.
					if (lableResponse != null&&!lableResponse.equals("")) {
						Message msg = handler.obtainMessage();
						msg.what = GET_LABLE;
						handler.sendMessage(msg);
					}
				};
			}.start();
		
	}
	
	/**
	 * 发布问题
	 */
	private void sendProblem() {
		questionResponse=new ExpertsQuestionRespose();
		mUserId =GlobleApplication.getInstance().getPersonId();
		
		// A checked "hide name" button sends "0", and any other state sends "1".
		mQuestionType=mHideName.isChecked()?"0":"1";
		mTitle=mEtTitle.getText().toString();
		mContent=mEtDescribe.getText().toString();
		
		// Checks run in order: title, then content, then keyword. The first one that fails shows
		// its toast, and nothing is sent.
		if(mTitle==null||"".equals(mTitle)){
			Toast.makeText(getActivity().getApplicationContext(), "请输入问题标题！", Toast.LENGTH_SHORT).show();
		}else if(mContent==null||"".equals(mContent)){
			Toast.makeText(getActivity().getApplicationContext(), "请输入问题内容！", Toast.LENGTH_SHORT).show();
		}else if(mTypeId==null){
			Toast.makeText(getActivity().getApplicationContext(), "请选择问题关键字！", Toast.LENGTH_SHORT).show();
		}else{
			new Thread() {
				public void run() {
					System.out.println("------------------");
					questionResponse = ExpertAskService.sendInfo(mUserId, mQuestionType, mTitle, mContent, mTypeId, mLabelId);
					
					// The message is posted whatever the call returned, and the handler then picks
					// the success or failure toast from the response code.
					Message msg = handler.obtainMessage();
					msg.what = SEND_PROBLEM;
					handler.sendMessage(msg);
				};
			}.start();
		}
		
	}

	/*
	 * 关键字点击事件
	 */
	class KeyWordClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Rebuilds every tag instead of restyling one. Fresh views get the default background,
			// so the previous highlight is dropped and only the tapped keyword is marked. Tapping
			// the tag with hint "2", for example, sets mTypeId to entry 2's type id and highlights
			// only that tag.
			TextView mTextView = (TextView) v;
			mLKeyWord.removeAllViews();
			for (int i = 0; i < mLabelList.size(); i++) {
				TextView mTvtag=(TextView) mInflater.inflate(R.layout.item_keyword, mLKeyWord,false);
				mTvtag.setHint(i + "");
				mTvtag.setText(mLabelList.get(i).getTypeName() );
				// Matches by the index text stored in the hint, not by the visible keyword, so two
				// keywords with the same name stay distinct.
				if ((i+"").equals(mTextView.getHint().toString())) {
					mTypeId=mLabelList.get(i).getTypeId();
					mTvtag.setBackgroundResource(R.drawable.bg_keyword_check);
				}
				mTvtag.setOnClickListener(new KeyWordClickListener());
				mLKeyWord.addView(mTvtag);
			}
		}
	}
}
