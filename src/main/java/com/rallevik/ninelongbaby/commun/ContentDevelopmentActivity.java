/*
 * Shows one mail thread whose id, title and count arrive as intent extras, and lets the user reply
 * to it or delete it. Refresh binds the views and then starts a background thread that fetches the
 * thread and posts it through a Handler, which fills the list on the main thread. A reply installs
 * a second Handler; when it sees the success text, it clears the input and calls Refresh again, so
 * the views are rebound and the thread is fetched anew. Deletion runs through an AsyncTask, and on
 * response code "0000" the screen finishes with RESULT_OK.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.CDcontextAdapter;
import com.rallevik.ninelongbaby.bean.CDResponse;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.SendMailboxResponse;
import com.rallevik.ninelongbaby.service.MailboxListService;
import com.rallevik.ninelongbaby.service.SendMailboxService;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.view.Dialog;

import java.util.ArrayList;
import java.util.List;

public class ContentDevelopmentActivity extends BaseActivity {
	private ImageView dryNurseDelete;
	private Button replyMailboxbut;
	private TextView titlecontent;
	private TextView contentnumber;
	private EditText replyContext;
	private ListView listview;
	/**
	 * Mail id from the "mailId" extra; it keys the fetch, the reply and the delete.
	 */
	private String MailId;
	private String title;
	private String personId;
	private String number;
	private List list;
	private MailBoxListBean mbl;
	/**
	 * Shared by the fetch path and the reply path; a reply click replaces it, so messages posted
	 * through this field go to whichever Handler was set last.
	 */
	private Handler handler;
	private SendMailboxResponse succ;
	private CDResponse cDResponse;
	/**
	 * Message tag for the fetched thread; the fetch Handler ignores every other what value.
	 */
	private static final int CDRESPONSE=10;
	private InputMethodManager manager;
	private ImageView Contentdecevelopment_back;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_development_main);
		Refresh();
	}
	/**
	 * Runs from onCreate and again after each successful reply, so every step here, including
	 * listener binding and the fetch, repeats on each refresh.
	 */
	private void Refresh() {
		init();
		Intent rlintent=getIntent();
		MailId = rlintent.getStringExtra("mailId");
		title=rlintent.getStringExtra("title");
		number=rlintent.getStringExtra("count");
		titlecontent.setText(title);
		cDResponse=new CDResponse();
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case CDRESPONSE:
					cDResponse=(CDResponse)msg.obj;
					// A null or empty mail list leaves the previous adapter and count as they
					// were.
					if (cDResponse.getMailList() != null && cDResponse.getMailList().size() > 0) {
						list = cDResponse.getMailList();
						// Shows the list size minus one, so a thread of 3 entries shows "2" and a
						// single entry shows "0".
						contentnumber.setText((list.size()-1)+"");
						CDcontextAdapter adapter = new CDcontextAdapter(ContentDevelopmentActivity.this,list);
						listview.setAdapter(adapter);
						
					}
					break;

				default:
					break;
				}
				
			};
		
		};
		// Copied into a final local so the fetch thread posts to this fetch Handler even if a
		// reply click has replaced the field before the fetch finishes.
		final Handler listHandler = handler;
		new  Thread(){
			public void run() {
				cDResponse=SendMailboxService.edpment(MailId);
				Message msg=listHandler.obtainMessage();
				msg.obj=cDResponse;
				msg.what=CDRESPONSE;
				listHandler.sendMessage(msg);
			};
		}.start();
		succ=new SendMailboxResponse();
		replyMailboxbut.setOnClickListener(replyMailclick);
		dryNurseDelete.setOnClickListener(dryOnclickListener);
		// These run right after the fetch starts; when the result arrives, the fetch Handler
		// overwrites list with the fetched mail list.
		list=new ArrayList<String>();
		mbl=new MailBoxListBean();
	}
	private void init() {
		dryNurseDelete=(ImageView) findViewById(R.id.dryNurse_delete);
		replyContext=(EditText) findViewById(R.id.replyContext);
		replyMailboxbut=(Button) findViewById(R.id.replyMailboxbut);
		listview=(ListView) findViewById(R.id.CDListview);
		titlecontent=(TextView) findViewById(R.id.deve_content);
		contentnumber=(TextView) findViewById(R.id.dry_number);
		manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// closeInput uses manager, so this call must stay after getSystemService.
		closeInput();
		Contentdecevelopment_back=(ImageView) findViewById(R.id.Contentdecevelopment_back);
		Contentdecevelopment_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back image reports RESULT_OK even when nothing was changed.
				setResult(RESULT_OK);
				finish();
			}
		});
	
	}
	/**
	 * 关闭键盘
	 */
	boolean closeInput(){
		// Returns true only when the window's soft-input mode is not SOFT_INPUT_STATE_HIDDEN, a
		// view has focus, and hideSoftInputFromWindow reports success; otherwise it returns false.
		boolean isClose = false;
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
			if (getCurrentFocus() != null) { 
				isClose = manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
		return isClose;
	}
	/**
	 * 删除监听事件
	 */
	OnClickListener dryOnclickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Dialog.showSelectDialog(ContentDevelopmentActivity.this, "确认删除本邮件吗", new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					MailDeleteAsyncTask mailDeleteAsyncTask = new MailDeleteAsyncTask();
					// The mail id is passed as the task's only parameter, read as params[0].
					mailDeleteAsyncTask.execute(MailId);
					
				}
				
				@Override
				public void cancel() {
				}
			}, "确定");
		}
	};
	/**
	 * 回复消息类
	 */
	OnClickListener replyMailclick=new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The text is trimmed before the check, so input of only spaces gets a toast and
			// nothing is sent.
			if (!replyContext.getText().toString().trim().equals("")) {
						// Set before the thread starts, so obtainMessage inside the thread binds
						// to this reply Handler.
						handler = new Handler() {
							@Override
							public void handleMessage(android.os.Message msg) {
								
								succ = (SendMailboxResponse) msg.obj;
								// Success means an exact match with the info text; any other text
								// shows a failure toast.
								if (succ.getRspInfo().equals("返回成功")) {
									replyContext.setText("");
									closeInput();
									// Rebinds the views and listeners, resets the fetch Handler
									// and fetches again, so the new reply appears in the list.
									Refresh();
								} else {
									Toast.makeText(ContentDevelopmentActivity.this, "发送失败！",
											Toast.LENGTH_SHORT).show();
								}
							}
						};
				new Thread() {
							public void run() {
								LoginResponse loginResponse = GlobleApplication
										.getInstance().user;
								if (loginResponse != null
										&& loginResponse.getStudentList() != null
										&& loginResponse.getStudentList().size() > 0) {
									// personId is taken from the first student of the logged-in
									// user; with no user or no students it keeps its earlier
									// value, which is null before any reply.
									personId = loginResponse.getStudentList().get(0)
											.getStuPersonId();

									Log.i("xmlmsg",
											"loginResponse.getStudentList:"
													+ loginResponse.getStudentList());
								}
								// The reply text is read from the EditText again, on this
								// background thread, at send time.
								succ=SendMailboxService.replyMailbox(MailId, replyContext.getText().toString(),personId);

								// The message carries no what, so it is 0. The handler installed
								// above treats any message as a reply result.
								Message msg = handler.obtainMessage();
								msg.obj = succ;
								handler.sendMessage(msg);
							}
						}.start();
			} else {
				Toast.makeText(ContentDevelopmentActivity.this, "请输入要回复的内容！",
						Toast.LENGTH_SHORT).show();}
		}
	};
	/**
	 * 
	 * 异步删除邮件
	 *
	 */
	class MailDeleteAsyncTask extends AsyncTask<String, Void, MailBoxDelete> {
		/**
		 * Second argument to deleteMail, which the code marks as meaning parent.
		 */
		private static final String PARENT = "2";//表示家长

		@Override
		protected MailBoxDelete doInBackground(String... params) {
			MailBoxDelete boxDelete = MailboxListService.deleteMail(params[0], PARENT);
			return boxDelete;
		}
		@Override
		protected void onPostExecute(MailBoxDelete result) {
			// A null result shows nothing and leaves the screen open.
			if(result!=null){
				if ("0000".equals(result.getRspCode())) {
					NewToast.makeText(ContentDevelopmentActivity.this,R.drawable.cone,"删除成功",Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					NewToast.makeText(ContentDevelopmentActivity.this,R.drawable.cone,"删除失败",Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

}
