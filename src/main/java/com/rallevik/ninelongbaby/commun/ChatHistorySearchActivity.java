/*
 * Shows a conversation's stored messages in a list and filters them by a typed keyword, with
 * MessageAdapter3 doing the loading and filtering. onCreate reads the peer's and sender's ids,
 * names and icons from the Intent, builds the adapter with them and a member map keyed by person
 * id, then starts background tasks on the application executor. In a group chat with a known
 * orgId, the member list is fetched and fed into the map the adapter uses. Person lookups refresh
 * the sender's name and icon, and the peer's only in one-to-one chats, then write them to the chat
 * database and redraw the list. Every task applies its result on the main thread in onPostExecute.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.ChatDBManager;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.GetPersonResponse;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Person;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.commun.db.MemberDBManager;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.newbeans.GroupMemberResponse;
import com.rallevik.ninelongbaby.service.GroupMemberService;
import com.rallevik.ninelongbaby.service.PersonInfoService;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//聊天记录搜索
public class ChatHistorySearchActivity extends BaseActivity {
	/**
	 * Created in onCreate; the search click and every task callback use it to redraw.
	 */
	private MessageAdapter3 adapter;
	private ListView listView;
	private ImageView cleanIv,searchIv,backIv;
	private EditText searchEt;
	private InputMethodManager manager;// 软键盘管理类
	public String playMsgId;
	private CustomProgressDialog progressDialog;
	private ChatDBManager chatDb;
	private MemberDBManager memberDb;
	private String _toUserID,_toUserName,_toUserIcon,_fromUserID,_fromUserName,_fromUserIcon;
	private LayoutInflater inflater;
	private boolean isGroup;
	/**
	 * Holds the trimmed keyword last submitted; it is empty when the input is blank or only
	 * whitespace.
	 */
	private String searchEtContent = "";
	private List<GroupMember> groupMember = new ArrayList<GroupMember>();//成员名单
	private ArrayList<GroupMember> ItemList = new ArrayList<GroupMember>();
	/**
	 * Allows one extra member load for the life of the activity; because it lives on the activity,
	 * every LoadGroupMemberTask instance shares it.
	 */
	private boolean memberRetried = false;
	/**
	 * Keyed by person id; LinkedHashMap keeps members in server order, and a repeated id replaces
	 * the earlier entry's value.
	 */
	private Map<String, GroupMember> memberMap = new LinkedHashMap<String, GroupMember>();
	/**
	 * The first student's organisation id; it stays empty when there is no user or no student, and
	 * then the group member load is skipped.
	 */
	private String orgId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_search_layout);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		LoginResponse res = GlobleApplication.getInstance().user;
		if (res != null) {
			if (res.getStudentList() != null && res.getStudentList().size() > 0) {
				orgId = ((Student) res.getStudentList().get(0)).getOrgId(); 
			}
		}
		chatDb = new ChatDBManager(this);
		memberDb = new MemberDBManager(this);
		// groupMember is still empty here, so memberMap stays empty until LoadGroupMemberTask
		// succeeds.
		getMemberDataFromDB();//获取成员头像信息用户默认头像显示
		Intent intent = getIntent();
		if(intent!=null)
		{
			_toUserID = intent.getStringExtra("_toUserID");
			_toUserName = intent.getStringExtra("_toUserName");
			_toUserIcon = intent.getStringExtra("_toUserIcon");
			_fromUserID = intent.getStringExtra("_fromUserID");
			_fromUserName = intent.getStringExtra("_fromUserName");
			_fromUserIcon = intent.getStringExtra("_fromUserIcon");
			// Missing extras stay null and isGroup defaults to false; the tasks below are skipped
			// for empty ids.
			isGroup = intent.getBooleanExtra("isGroup", false);
		}
		listView = (ListView)findViewById(R.id.list);
		searchEt = (EditText)findViewById(R.id.edit_search);
		cleanIv = (ImageView)findViewById(R.id.btn_clean_search);
		searchIv = (ImageView)findViewById(R.id.search_btn);
		backIv = (ImageView)findViewById(R.id.backIv);
		backIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cleanIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setText("");
				cleanIv.setVisibility(View.GONE);
			}
		});
		
		searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s)){
					cleanIv.setVisibility(View.VISIBLE);
				}else{
					cleanIv.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		searchIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed check rejects whitespace-only input, so "  " gives an empty keyword
				// while " cat " searches for "cat".
				if(!TextUtils.isEmpty(searchEt.getText().toString()) && !TextUtils.isEmpty(searchEt.getText().toString().trim())){
					searchEtContent = searchEt.getText().toString().trim();
				}else{
					searchEtContent = "";
				}
				adapter.refreshForSearch(searchEtContent);
			}
		});
		
		listView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the touch to the list, so scrolling and taps still work
				// after the keyboard is hidden.
				return false;
			}
		});
		// Receives memberMap while it is still empty, along with the Intent's names and icons; the
		// tasks below later replace these through setters.
		adapter = new MessageAdapter3(ChatHistorySearchActivity.this, _toUserID, 1,imageLoader, options,_fromUserName,_fromUserIcon,_toUserName,_toUserIcon,memberMap);
		listView.setAdapter(adapter);
		adapter.refresh();
		goToListViewBottom();
		if (!TextUtils.isEmpty(orgId)) {
			if (isGroup) {
				new LoadGroupMemberTask().executeOnExecutor(
						GlobleApplication.getInstance().es,
						new Void[] {});
			}
		}
		// The sender lookup runs for both group and one-to-one chats.
		if (!TextUtils.isEmpty(_fromUserID)) {
			new SettingAsyncTask().executeOnExecutor(
					GlobleApplication.getInstance().es,
					new String[] { _fromUserID });
		}
		if (!TextUtils.isEmpty(_toUserID)) {
			// The peer's name and icon are fetched only for one-to-one chats.
			if(!isGroup){
				new SettingAsyncTask1().executeOnExecutor(
						GlobleApplication.getInstance().es,
						new String[] { _toUserID });
			}
		}
	}

	/**
	 * Rebuilds memberMap from groupMember without reading any database; with a null or empty list
	 * it leaves the existing entries untouched.
	 */
	private void getMemberDataFromDB() {
		if (groupMember != null && groupMember.size() > 0) {
			memberMap.clear();
			for (GroupMember g : groupMember) {
				memberMap.put(g.getPersonId(), g);
			}
		}
	}

	private void goToListViewBottom() {
		Handler handler = new Handler();
		// Runs 300 ms later on the main thread, after refresh; with 25 messages the selection goes
		// to index 24, and an empty adapter is left alone.
		handler.postDelayed(new Runnable() {
			public void run() {
				if(adapter!=null && adapter.getCount()>0)
					listView.setSelection(adapter.getCount()-1);
			}
		}, 300);
	}


	private void showToast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void hideKeyboard() {
		// 隐藏软键盘
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private class LoadGroupMemberTask extends
	AsyncTask<Void, Void, GroupMemberResponse> {
		/**
		 * Shadows the activity field of the same name; the list is copied to the activity only
		 * when it is non-empty.
		 */
		private ArrayList<GroupMember> ItemList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected GroupMemberResponse doInBackground(Void... voids) {
			// Members are queried by orgId alone; the first argument is passed as an empty string.
			GroupMemberResponse res = GroupMemberService
					.getGroupMember("", orgId);
			return res;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(GroupMemberResponse res) {
			super.onPostExecute(res);
			if (res != null) {
				// "0000" marks success; a success with an empty list changes nothing and is not
				// retried.
				if ("0000".equals(res.getRspCode())) {
					ItemList = res.getItemList();
					if (ItemList != null && ItemList.size() > 0) {
						ChatHistorySearchActivity.this.ItemList = ItemList;
						groupMember = ItemList;
						// memberMap is rebuilt before it is handed to the adapter, so refresh
						// draws with the new members.
						getMemberDataFromDB();
						adapter.setMemberMap(memberMap);
						if(adapter != null){
							adapter.refresh();
						}
					}
				} else {
					// A null response or any code other than "0000" starts one fresh task on the
					// same executor, with no delay; later failures are not retried.
					if (!memberRetried) {
						memberRetried = true;
						new LoadGroupMemberTask().executeOnExecutor(
								GlobleApplication.getInstance().es,
								new Void[] {});
					}
				}
			} else {
				if (!memberRetried) {
					memberRetried = true;
					new LoadGroupMemberTask().executeOnExecutor(
							GlobleApplication.getInstance().es,
							new Void[] {});
				}
			}
		}
	}
	/**
	 * Fetches a person and writes the returned name and icon into the chat database under the
	 * sender id passed in.
	 */
	class SettingAsyncTask extends
	AsyncTask<String, Void, GetPersonResponse> {
		String personId = "";

		// 后台执行，不能对ui组件操作
		@Override
		protected GetPersonResponse doInBackground(
				String... params) {
			personId = params[0];
			String _personId = "";
			// The lookup id is the current student's person id rather than params[0]; with no
			// student it is empty.
			if(GlobleApplication.getInstance().student != null){
				_personId = GlobleApplication.getInstance().student.getStuPersonId();
			}
			GetPersonResponse res = PersonInfoService.getPersonInfo(
					"", _personId);
			return res;
		}

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GetPersonResponse res) {
			if (res != null) {
				if ("0000".equals(res.getRspCode())) {
					if (res.getPerson() != null) {
						Person p = res.getPerson();
						String pName = "";
						String picture = "";
						if (!TextUtils.isEmpty(p.getName())) {
							pName = p.getName();
							_fromUserName = pName;
						}
						if (!TextUtils.isEmpty(p.getPicture())) {
							picture = p.getPicture();
							_fromUserIcon = picture;
						}
						// An empty name or picture is written as an empty string, while the
						// activity fields keep their earlier values.
						chatDb.updateFromnameAndIconById(personId, pName,
								picture);
						if (adapter != null) {
							adapter.set_fromUserIcon(_fromUserIcon);
							adapter.set_fromUserName(_fromUserName);
							adapter.refresh();
						}
					}
				}
			}
		}
	}
	/**
	 * Follows the same flow as SettingAsyncTask for the peer, but it queries the id passed in and
	 * also stores the phone number.
	 */
	class SettingAsyncTask1 extends
	AsyncTask<String, Void, GetPersonResponse> {
		String personId = "";
		// 后台执行，不能对ui组件操作
		@Override
		protected GetPersonResponse doInBackground(
				String... params) {
			personId = params[0];
			GetPersonResponse res = PersonInfoService.getPersonInfo(
					"", personId);
			return res;
		}
		@Override
		protected void onPreExecute() {
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GetPersonResponse res) {
			if (res != null) {
				if ("0000".equals(res.getRspCode())) {
					if (res.getPerson() != null) {
						Person p = res.getPerson();
						String pName = "";
						String picture = "";
						String tel = "";
						if (!TextUtils.isEmpty(p.getName())) {
							pName = p.getName();
							_toUserName = pName;
						}
						if (!TextUtils.isEmpty(p.getPicture())) {
							picture = p.getPicture();
							_toUserIcon = picture;
						}
						if (!TextUtils.isEmpty(p.getTel())) {
							tel = p.getTel();
						}
						// The fourth argument is always empty, and tel is empty when the person
						// has none.
						chatDb.updateTonameAndIconById(personId, pName,
								picture, "", tel);
						// The setters run before refresh, so the redrawn rows use the new name and
						// icon.
						if (adapter != null) {
							adapter.set_toUserIcon(_toUserIcon);
							adapter.set_toUserName(_toUserName);
							adapter.refresh();
						}
					}
				}
			}
		}
	}
}
