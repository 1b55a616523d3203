/*
 * Shows the settings screen for a group chat: a do-not-disturb switch, a clear-history action, a
 * history search entry and a grid of group members. onCreate reads the target and sender ids from
 * the launching intent and loads the stored history row for that pair. That row's flag sets the
 * starting mute state, which is then pushed into the chat SDK's list of notification-disabled
 * groups before the views are bound. The mute toggle keeps isCheck, the two switch images, the
 * database flag and the SDK list in step. Members load on a background task that hands its list to
 * the grid adapter through the shared ItemList field, while clearing history goes through a
 * confirmation activity and finishes in onActivityResult.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.newbeans.GroupMemberResponse;
import com.rallevik.ninelongbaby.service.GroupMemberService;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSettingActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout rl_switch_block_chatmsg;// 消息屏蔽按钮
	private RelativeLayout clear_all_history;// 清空聊天记录
	private RelativeLayout search_history;
	/**
	 * Shown while muted; iv_switch_unblock_msg is shown otherwise, and setViews and onClick always
	 * set both so exactly one is visible.
	 */
	private ImageView iv_switch_block_msg;
	private ImageView iv_switch_unblock_msg;
	/**
	 * Mirrors the stored isBlock flag: "1" makes it true, "0" false, and a missing row or any
	 * other value leaves it false.
	 */
	private boolean isCheck;// 是否选中消息屏蔽

	/**
	 * Sent with the confirmation dialog and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;

	private String _toUserName;
	private String _toUserIcon;
	private String _toUserID;

	private ChatDBManager chatDb;
	/**
	 * Stored history row for the _fromUserID/_toUserID pair; when it is null the sender's name and
	 * icon stay null.
	 */
	private ChatHistoryEntity entity;

	private String _fromUserID;
	private String _fromUserName;
	private String _fromUserIcon;

	private EMChatOptions chatOptions;
	/**
	 * Working copy of the SDK's disabled-group ids, handed back whole after every change.
	 */
	private List<String> blockList;

	private LayoutInflater inflater;
	private CustomProgressDialog progressDialog;
	private String personId = "";
	private String orgId = "";
	private String classid = "";
	/**
	 * Backing list of the grid adapter; it is replaced only by a non-empty successful response.
	 */
	private ArrayList<GroupMember> ItemList = new ArrayList<GroupMember>();
	private ExpandGridView userGridview;
	private GroupInfoAdapter gridViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		blockList = new ArrayList<String>();
		chatDb = new ChatDBManager(this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The ids are copied into blockList, which is the list this activity edits and passes back
		// to the chat options.
		List<String> disabledGroups = chatOptions.getGroupsOfNotificationDisabled();
		if (disabledGroups != null) {
			blockList.addAll(disabledGroups);
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();

		if (intent != null) {
			_toUserName = intent.getStringExtra("_toUserName");
			_toUserIcon = intent.getStringExtra("_toUserIcon");
			_toUserID = intent.getStringExtra("_toUserID");
			_fromUserID = intent.getStringExtra("_fromUserID");
		}

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		if (GlobleApplication.getInstance().student != null) {
			classid = GlobleApplication.getInstance().student.getStuClassId();
			orgId = GlobleApplication.getInstance().student.getOrgId();
		}
		
		// Both the mute flag and the sender's name and icon come from this one lookup.
		entity = chatDb.queryHistoryById(_fromUserID, _toUserID);

		if (entity != null) {
			if (!TextUtils.isEmpty(entity.isBlock)) {
				if ("1".equals(entity.isBlock)) {
					isCheck = true;
				} else if ("0".equals(entity.isBlock)) {
					isCheck = false;
				}
			}
		}

		if (entity != null) {
			_fromUserIcon = entity.FromIcon;
			_fromUserName = entity.FromName;
		}

		// Dropping the first occurrence before re-inserting keeps a stored id from being added a
		// second time.
		blockList.remove(_toUserID);
		if (isCheck) {
			blockList.add(0, _toUserID);
		}

		// blockList keeps the other disabled groups and holds _toUserID at index 0 only while
		// isCheck is true. The toggle in onClick depends on this, because switching off removes
		// index 0.
		chatOptions.setGroupsOfNotificationDisabled(blockList);

		// initViews must run before setViews, which uses the found views. The task starts after
		// both so gridViewAdapter exists when onPostExecute refreshes it.
		initViews();
		setViews();
		// classid only gates the request; the request itself sends orgId.
		if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(classid)) {
			new LoadGroupMemberTask()
					.executeOnExecutor(GlobleApplication.getInstance().es);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		userGridview = (ExpandGridView) findViewById(R.id.gridview);
		rl_switch_block_chatmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_chatmsg);
		clear_all_history = (RelativeLayout) findViewById(R.id.clear_all_history);
		search_history = (RelativeLayout) findViewById(R.id.search_history);
		iv_switch_block_msg = (ImageView) findViewById(R.id.iv_switch_block_msg);
		iv_switch_unblock_msg = (ImageView) findViewById(R.id.iv_switch_unblock_msg);
	}

	/**
	 * 初始化控件状态和监听事件
	 */
	private void setViews() {

		if (isCheck) {
			iv_switch_block_msg.setVisibility(View.VISIBLE);
			iv_switch_unblock_msg.setVisibility(View.GONE);
		} else {
			iv_switch_unblock_msg.setVisibility(View.VISIBLE);
			iv_switch_block_msg.setVisibility(View.GONE);
		}

		// 清空聊天记录
		clear_all_history.setOnClickListener(this);
		// 消息免打扰
		rl_switch_block_chatmsg.setOnClickListener(this);
		// 查询聊天记录
		search_history.setOnClickListener(this);
		gridViewAdapter = new GroupInfoAdapter();
		userGridview.setAdapter(gridViewAdapter);
		gridViewAdapter.notifyDataSetChanged();
		userGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position can index ItemList directly because the adapter's count is
				// ItemList.size().
				if (ItemList != null && ItemList.size() > 0) {
					GroupMember gm = ItemList.get(position);
					if (gm != null) {
						Intent intent = new Intent(getApplicationContext(),
								GroupMemberInfoActivity.class);
						intent.putExtra("groupMember", gm);
						startActivity(intent);
					}
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled confirmation does not return RESULT_OK, so nothing is cleared.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				// The clearing runs off the UI thread, and both outcomes post their toast back
				// with runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						try {
							// 清空和与此人的会话
							EMChatManager.getInstance().clearConversation(
									_toUserID);
							// 更新聊天记录消息内容为空
							chatDb.updateContentById(_fromUserID, _toUserID, "");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String msg = "清空聊天记录成功！";
									Toast.makeText(getApplicationContext(), msg,
											Toast.LENGTH_SHORT).show();
								}
							});
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String msg = "清空聊天记录失败！";
									Toast.makeText(getApplicationContext(), msg
											+ e.getMessage(), Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				}).start();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 消息屏蔽设置
		if (v.getId() == R.id.rl_switch_block_chatmsg) {
			if (isCheck) {
				isCheck = false;
			} else {
				isCheck = true;
			}

			if (isCheck) {
				iv_switch_block_msg.setVisibility(View.VISIBLE);
				iv_switch_unblock_msg.setVisibility(View.GONE);
			} else {
				iv_switch_unblock_msg.setVisibility(View.VISIBLE);
				iv_switch_block_msg.setVisibility(View.GONE);
			}

			// For example, with blockList [A, B] and target T, switching on gives [T, A, B] with
			// flag "1", and switching off removes index 0 back to [A, B] with flag "0".
			if (isCheck) {
				Toast.makeText(getApplicationContext(), "已打开免打扰！",
						Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, _toUserID, "1");
				blockList.add(0, _toUserID);
				chatOptions.setGroupsOfNotificationDisabled(blockList);
			} else {
				Toast.makeText(getApplicationContext(), "已关闭免打扰！",
						Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, _toUserID, "0");
				blockList.remove(0);
				chatOptions.setGroupsOfNotificationDisabled(blockList);
			}
		}
		// 清空聊天记录
		else if (v.getId() == R.id.clear_all_history) {
			// With no target id the confirmation dialog is not opened.
			if (!TextUtils.isEmpty(_toUserID)) {
				String st9 = "确定清空此人的聊天记录吗？";
				Intent intent = new Intent(getApplicationContext(),
						AlertDialog.class);
				intent.putExtra("cancel", true);
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("msg", st9);
				startActivityForResult(intent,
						REQUEST_CODE_CLEAR_ALL_HISTORY);
			}
		}
		// 查询聊天记录
		else if (v.getId() == R.id.search_history) {
			Intent intent = new Intent(getApplicationContext(), ChatHistorySearchActivity.class);
			intent.putExtra("_toUserName", _toUserName);
			intent.putExtra("_toUserIcon", _toUserIcon);
			intent.putExtra("_toUserID", _toUserID);
			intent.putExtra("_fromUserID", _fromUserID);
			// The sender's name and icon come from the history row and may be null.
			intent.putExtra("_fromUserName", _fromUserName);
			intent.putExtra("_fromUserIcon", _fromUserIcon);
			intent.putExtra("isGroup", true);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing, for example when the screen is left while members
		// are loading.
		dismissProgressDialog();
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,  Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showProgressDialog(String msg) {
		// A new dialog is created only when none is showing and the activity is not finishing, so
		// repeated calls do not stack dialogs.
		if ((progressDialog == null || !progressDialog.isShowing())
				&& !isFinishing()) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// The reference is cleared only after a dismiss.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public class GroupInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read from the activity's field on each call, so swapping the field and
			// calling notifyDataSetChanged is enough to refresh the grid.
			return ItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return ItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position also serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag; only new rows are inflated
			// and have their children looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.community_post_image_content_item1, null);
				holder.img_source = (RoundImageView) convertView
						.findViewById(R.id.img_source);
				holder.userName = (TextView) (convertView
						.findViewById(R.id.uName));
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.userName.setVisibility(View.VISIBLE);
			holder.userName.setText(ItemList.get(position).getName());
			// An empty or failing picture address falls back to the default avatar. Images are
			// cached in memory and on disk and decoded as RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.ic_yuantx)
					.showImageOnFail(R.drawable.ic_yuantx).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(ItemList.get(position).getPicture(),
					holder.img_source, options);
			return convertView;
		}

		private class ViewHolder {
			RoundImageView img_source;
			TextView userName;
		}

	}

	private class LoadGroupMemberTask extends
			AsyncTask<Void, Void, GroupMemberResponse> {
		/**
		 * Holds the response's list; the activity's field of the same name is reached as
		 * ChatGroupSettingActivity.this.ItemList.
		 */
		private ArrayList<GroupMember> ItemList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.loading_data));
		}

		@Override
		protected GroupMemberResponse doInBackground(Void... params) {
			GroupMemberResponse response = null;
			String name = "";
			// Sends an empty name with orgId. It runs on the executor passed in onCreate.
			response = GroupMemberService.getGroupMember(name, orgId);
			return response;
		}

		@Override
		protected void onPostExecute(GroupMemberResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// "0000" is treated as success, and any other code shows the response's info text.
				// A null result shows nothing, and a successful but empty list leaves the current
				// grid as it is.
				if ("0000".equals(result.getRspCode())) {
					ItemList = result.getItemList();
					if (ItemList != null && ItemList.size() > 0) {
						ChatGroupSettingActivity.this.ItemList = ItemList;
						gridViewAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			// Reached on every path, including a null result, so the dialog opened in onPreExecute
			// is always closed.
			dismissProgressDialog();
		}
	}
}
