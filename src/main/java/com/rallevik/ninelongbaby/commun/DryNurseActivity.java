/*
 * Compose screen that counts characters as the user types and, on send, reports success or failure
 * through a Handler. The send click reads org and person ids from the first student of the
 * logged-in user, creates a new Response and installs a Handler. A background thread then posts
 * that same Response object to the Handler, which checks its info text. On a match, the Handler
 * clears both fields; otherwise it shows a failure toast.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Response;

public class DryNurseActivity extends BaseActivity {

	private EditText send_dry_title;
	private EditText send_dry_content;
	private TextView send_dry_number;
	private Button send_dry_button;
	private Handler handler;
	private String orgId;
	private String PersonId;
	private String StuPersonId;
	private Response response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dry_nurse);
		init();
		send_dry_content.addTextChangedListener(mTextWatcher);
		send_dry_button.setOnClickListener(send_buttonclick);

	}

	/**
	 * 初始化页面控件
	 */
	private void init() {

		send_dry_title = (EditText) findViewById(R.id.send_dry_title);
		send_dry_content = (EditText) findViewById(R.id.send_dry_content);
		send_dry_number = (TextView) findViewById(R.id.send_dry_number);
		send_dry_button = (Button) findViewById(R.id.send_dry_button);

	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String content = send_dry_content.getText().toString();
			// Counts the whole content, so "hello" shows "5/200"; here 200 only appears in the
			// label.
			send_dry_number.setText(content.length() + "/"
					+ "200");
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 发送监听事件
	 */
	OnClickListener send_buttonclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LoginResponse loginResponse = GlobleApplication.getInstance().user;
			// With no user or no students, the three id fields keep their earlier values.
			if (loginResponse != null
					&& loginResponse.getStudentList() != null
					&& loginResponse.getStudentList().size() > 0) {
				orgId = loginResponse.getStudentList().get(0).getOrgId();
				StuPersonId = loginResponse.getStudentList().get(0)
						.getStuPersonId();
				
				// PersonId and StuPersonId both receive the student's person id.
				PersonId = loginResponse.getStudentList().get(0).getStuPersonId();

			}
			response = new Response();
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					response = (Response) msg.obj;
					// The literal comes first, so a null info text counts as failure instead of
					// throwing.
					if ("返回成功".equals(response.getRspInfo())) {
						Toast.makeText(DryNurseActivity.this, "发送成功！",
								Toast.LENGTH_SHORT).show();
						send_dry_content.setText("");
						send_dry_title.setText("");
					} else {
						Toast.makeText(DryNurseActivity.this, "发送失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			new Thread() {
				@Override
				public void run() {
					// The message carries no what value; the Handler treats any message as the
					// result.
					Message msg = handler.obtainMessage();
					msg.obj = response;
					handler.sendMessage(msg);
				}
			}.start();

		}
	};
}
