/*
 * Compose screen for a new mail, using the same layout as the plain compose screen, that sends
 * title and content through DryNurseService.sendInfo. The send click checks the title and then the
 * content, installs a Handler, and starts a thread. That thread reads ids from the first student
 * of the logged-in user, calls the service and posts the Response back. On the success text, the
 * Handler clears the fields, returns result code 0 with a "position" extra of 0, and finishes;
 * otherwise it shows a failure toast.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.service.DryNurseService;

public class DryNurse_Send_MailboxActivity extends BaseActivity {

	private EditText send_dry_title;
	private EditText send_dry_content;
	private TextView send_dry_number;
	private Button send_dry_button;
	private ImageView send_dry_back;
	private Handler handler;
	private String OrgId;
	private String Fid;
	private String ParentsPersonId;
	private String StuPersonId;
	private String TeacherPersonId;
	private Response response;
	HealthCareInfo hci;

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
		send_dry_back=(ImageView) findViewById(R.id.send_dry_back);
		
		send_dry_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back image behaves like the system back key.
				onBackPressed();
			}
		});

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
			// The title is checked before the content, so when both are empty only the title
			// prompt shows; neither is trimmed, so spaces alone pass.
			if (send_dry_title.getText().toString() != null
					&& !send_dry_title.getText().toString().equals("")) {
				if (send_dry_content.getText().toString() != null && !send_dry_content.getText().toString().equals("")) {
					response = new Response();
					// Set before the thread starts, so obtainMessage inside the thread binds to
					// this Handler.
					handler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							response = (Response) msg.obj;
							// The literal comes first, so a null info text counts as failure.
							if ("返回成功".equals(response.getRspInfo())) {
								Toast.makeText(DryNurse_Send_MailboxActivity.this, "发送成功！",
										Toast.LENGTH_SHORT).show();
								send_dry_content.setText("");
								send_dry_title.setText("");
								Intent intent = new Intent();
								intent.putExtra("position", 0);
								// Result code 0 is the value of Activity.RESULT_CANCELED, so a
								// caller that tests for RESULT_OK will not match it.
								setResult(0 , intent);
								finish();
							} else {
								Toast.makeText(DryNurse_Send_MailboxActivity.this, "发送失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					};
					new Thread() {
						@Override
						public void run() {
							LoginResponse loginResponse = GlobleApplication.getInstance().user;
							// Without a user or students, OrgId and StuPersonId keep their earlier
							// values, which are null on the first send.
							if (loginResponse != null && loginResponse.getStudentList() != null && loginResponse.getStudentList().size() > 0) {
								OrgId = loginResponse.getStudentList().get(0).getOrgId();
								StuPersonId = loginResponse.getStudentList().get(0).getStuPersonId();
							}
							// StuPersonId fills both the second and the sixth argument; the title
							// and content are read from the EditTexts on this background thread.
							response = DryNurseService.sendInfo("0" , StuPersonId, OrgId , "" , send_dry_content.getText().toString() ,
									StuPersonId , send_dry_title.getText().toString() , "");
							
							Message msg = handler.obtainMessage();
							msg.obj = response;
							handler.sendMessage(msg);
						}
					}.start();
				} else {
					Toast.makeText(DryNurse_Send_MailboxActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(DryNurse_Send_MailboxActivity.this, "请输入标题",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
