/*
 * Lets the user write a message with a title and a body and sends it through KJManager. A
 * title-bar icon closes the screen and the title-bar text sends. A live counter shows the length
 * of the trimmed body. Sending needs a non-empty title and body and a logged-in user with at least
 * one student. On success the screen returns RESULT_OK to its caller and closes; on failure it
 * shows a toast.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.utils.ToastUtil;

/**
 * 发送邮件
 * */
public class SendMailActivity extends NetWorkActivity {
	/**
	 * 返回和标题
	 * */
	@ViewInject(R.id.title_iv_left)
	private ImageView mTitleBack;
	@ViewInject(R.id.title_tv_title)
	private TextView mTitleTv;
	@ViewInject(R.id.title_tv_rigth)
	private TextView mTitleRigth;
	/**
	 * 邮箱标题
	 * */
	@ViewInject(R.id.sendtitle)
	private EditText mailboxtitle;
	/**
	 * 邮箱内容
	 * */
	@ViewInject(R.id.sendcontent)
	private EditText mailcontent;
	/**
	 * 计数
	 * */
	@ViewInject(R.id.send_number)
	private TextView send_number;
	/**
	 * 功能项管理类
	 */
	private KJManager mKjManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_mail);
		initView();
	}

	private void initView() {
		// The title bar is set through base-class helpers: a back arrow on the left and a send
		// label on the right.
		setTitleText(true, getResources().getString(R.string.send_mailbox_teacher));
		setTitleLeftIcon(true, R.drawable.ic_leftarrow);
		setTitleRightText(true, getResources().getString(R.string.send));
		//邮箱内容数量实现监听
		mailcontent.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The count uses the trimmed text, so "  hi " shows 2/200; the 200 is only shown
				// here and nothing in this listener limits the input.
				String content = mailcontent.getText().toString().trim();
				send_number.setText(content.length()+"/"+"200");
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		mKjManager = new KJManager(SendMailActivity.this);
	}

	/**
	 * xUtils binds both title-bar views to this method, and the view ID decides what happens.
	 */
	@OnClick({ R.id.title_iv_left, R.id.title_tv_rigth })
	private void onClickView(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.title_tv_rigth:
			String title = mailboxtitle.getText().toString().trim();
			String content = mailcontent.getText().toString().trim();
			// Both checks run on trimmed text, so a title made only of spaces is rejected and the
			// screen stays open.
			if (TextUtils.isEmpty(title)) {
				ToastUtil.show(SendMailActivity.this, getResources().getString(R.string.title_empty));
				return;
			}
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(SendMailActivity.this, getResources().getString(R.string.content_empty));
				return;
			}
			LoginResponse info = GlobleApplication.getInstance().user;
			if (info != null) {
				// The student list only gates sending; the IDs are read from the application's
				// current student, not from this list. With no user or no students, tapping send
				// does nothing.
				if (info.getStudentList() != null && info.getStudentList().size() > 0) {
					String orgId = GlobleApplication.getInstance().student.getOrgId();
					String StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
					String PersonId =  GlobleApplication.getInstance().student.getStuPersonId();
					mKjManager.sendMail(orgId, title, content,PersonId, StuPersonId, "1", true);
				}
			}
			break;
		}
	}
	/**
	 * 处理返回
	 */
	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_SENDMAIL: // 发送邮件
			// Position 0 is sent back in the result intent for the caller to read.
			setResult(RESULT_OK, new Intent().putExtra("position", 0));
			finish();
			break;
		}
		super.onSuccessed(result, where);
	}
	

	/**
	 * 发送失败
	 */
	@Override
	public void onFailured(BaseEntity result, int where) {
		// Only the send request shows an error toast; other codes go straight to the base class.
		switch (where) {
		case KJManager.REQUEST_SENDMAIL: // 发送邮件
			ToastUtil.show(SendMailActivity.this, getResources().getString(R.string.send_error));
			break;
		}
		super.onFailured(result, where);
	}
}
