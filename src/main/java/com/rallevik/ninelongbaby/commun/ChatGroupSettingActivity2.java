/*
 * Runs the settings screen for one group chat: a grid of members, a do-not-disturb switch,
 * clearing and searching the history, and leaving the group. onCreate reads the conversation ids
 * from the intent and loads the stored history row to restore the block flag and sender details.
 * It then makes the SDK's list of notification-disabled groups match that flag, wires the views,
 * and starts a background member load when both org and class ids are known. Clicks go through
 * onClick, and the confirmed clear returns through onActivityResult. Both background tasks share
 * one progress dialog.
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
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.db.ChatDBManager;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.Operator;
import com.rallevik.ninelongbaby.commun.db.OperatorDBManager;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupSettingActivity2 extends BaseActivity implements
        OnClickListener {

    /**
     * Request code for the confirm dialog. onActivityResult matches it before clearing the
     * conversation.
     */
    private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
    private ExpandGridView userGridview;
    private String personId = "";
    private String orgId = "";
    private String classid = "";
    /**
     * Members shown by the grid adapter. It starts empty and is replaced as a whole by
     * LoadGroupMemberTask, and only when that task finds at least one member.
     */
    private ArrayList<GroupMember> ItemList = new ArrayList<GroupMember>();
    private LayoutInflater inflater;
    /**
     * Local copy of the SDK's notification-disabled group ids. While isCheck is true, index 0
     * holds _toUserID, which is what lets onClick turn blocking off with remove(0).
     */
    private List<String> blockList = new ArrayList<String>();
    /**
     * 清空所有聊天记录
     */
    private RelativeLayout clear_all_history;
    private ChatDBManager chatDb;
    private RelativeLayout rl_switch_block_chatmsg;
    private RelativeLayout search_history;
    private RelativeLayout  quitGroup;

    /**
     * _toUserID is the group id used for every SDK and database call. The _toUser* values and
     * _fromUserID come from the intent, while _fromUserIcon and _fromUserName come from the stored
     * history row when one exists.
     */
    private String _toUserName, _toUserIcon, _toUserID, _fromUserID, _fromUserIcon, _fromUserName;
    private OperatorDBManager _operatorDb;
    private ChatHistoryEntity entity;

    // 开启或关闭免打扰
    private ImageView iv_switch_block_msg;
    private ImageView iv_switch_unblock_msg;

    /**
     * True while do-not-disturb is on for this group. onCreate restores it from the history row's
     * isBlock, where "1" means on and "0" off. Any other value, or no row at all, leaves it false.
     */
    private boolean isCheck;

    private GroupInfoAdapter gridViewAdapter;

    private CustomProgressDialog progressDialog;

    private EMChatOptions chatOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        chatDb = new ChatDBManager(this);
        _operatorDb = new OperatorDBManager(this);
        //获取EMChatOptions对象，可以设置获取聊天设置的各种参数
        chatOptions = EMChatManager.getInstance().getChatOptions();
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // 获取当前设置状态的显示
        entity = chatDb.queryHistoryById(_fromUserID, _toUserID);
        // For example, a row with isBlock "1" starts the switch in the blocked image, while an
        // empty isBlock keeps the default false.
        if (entity != null && !TextUtils.isEmpty(entity.isBlock)) {
            if ("1".equals(entity.isBlock))
                isCheck = true;
            else if ("0".equals(entity.isBlock))
                isCheck = false;
        }
        if (entity != null) {
            _fromUserIcon = entity.FromIcon;
            _fromUserName = entity.FromName;
        }
        // This must run before setViews, which picks the switch image from isCheck, and before the
        // options call below, which pushes the list to the SDK. The other groups' entries stay.
        blockList.addAll(chatOptions.getGroupsOfNotificationDisabled());
        // Removing first and re-adding only when blocked keeps exactly one entry for this group,
        // at index 0. For example, a stored list [g2, g1] with g1 blocked becomes [g1, g2].
        blockList.remove(_toUserID);
        if(isCheck){
        	 blockList.add(0, _toUserID);
        }
        //设置群屏蔽列表
        chatOptions.setGroupsOfNotificationDisabled(blockList);
        initViews();
        setViews();

        // Both ids come from the current student. Without them the member load never runs and the
        // grid stays empty.
        if(!TextUtils.isEmpty(orgId)&&!TextUtils.isEmpty(classid)){
            new LoadGroupMemberTask().executeOnExecutor(GlobleApplication.getInstance().es);
        }

    }

    private void initViews() {
    	 userGridview = (ExpandGridView) findViewById(R.id.gridview);
         rl_switch_block_chatmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_chatmsg);
         clear_all_history = (RelativeLayout) findViewById(R.id.clear_all_history);
         search_history = (RelativeLayout) findViewById(R.id.search_history);
         iv_switch_block_msg = (ImageView) findViewById(R.id.iv_switch_block_msg);
         iv_switch_unblock_msg = (ImageView) findViewById(R.id.iv_switch_unblock_msg);
        quitGroup= (RelativeLayout) findViewById(R.id.quitGroup);
        // The leave-group row is shown on this screen and handled by onClick.
        quitGroup.setVisibility(View.VISIBLE);
        quitGroup.setOnClickListener(this);

    }

    /**
     * Needs the views found by initViews. It shows exactly one of the two switch images to match
     * isCheck, attaches the click handlers, and binds the adapter to ItemList.
     */
    private void setViews() {
        if (isCheck) {
            iv_switch_block_msg.setVisibility(View.VISIBLE);
            iv_switch_unblock_msg.setVisibility(View.GONE);
        } else {
            iv_switch_unblock_msg.setVisibility(View.VISIBLE);
            iv_switch_block_msg.setVisibility(View.GONE);
        }

        clear_all_history.setOnClickListener(this);
        rl_switch_block_chatmsg.setOnClickListener(this);
        search_history.setOnClickListener(this);
        gridViewAdapter = new GroupInfoAdapter();
        userGridview.setAdapter(gridViewAdapter);
        gridViewAdapter.notifyDataSetChanged();
        userGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores taps before any members are loaded. The position indexes
                // ItemList directly because the adapter presents it in the same order.
                if(ItemList!=null && ItemList.size()>0){
                    GroupMember groupMember=ItemList.get(position);
                    if(groupMember!=null){
                        Intent intentInfo=new Intent(getApplicationContext(),GroupMemberInfoActivity.class);
                        intentInfo.putExtra("groupMember",groupMember);
                        startActivity(intentInfo);
                    }
                }
            }
        });
    }


    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed dialog returns RESULT_OK. Cancelling leaves the history untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CLEAR_ALL_HISTORY:
                    // The SDK clear and the database write run on a plain thread off the UI
                    // thread. Each outcome posts its toast back with runOnUiThread so the toast is
                    // made on the main thread.
                    new Thread(new Runnable() {

                        public void run() {
                            try {
                                // 清空此会话目前的所有聊天记录
                                EMChatManager.getInstance().clearConversation(
                                        _toUserID);
                                // Runs only if the SDK clear did not throw. Any exception from
                                // either step goes to the failure toast with its message appended.
                                chatDb.updateContentById(_fromUserID, _toUserID,
                                        ""); // 重置上一条聊天记录
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        String st2 = "清空聊天记录成功！";
                                        Toast.makeText(
                                                getApplicationContext(), st2,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        String st2 = "清空聊天记录失败！";
                                        Toast.makeText(
                                                getApplicationContext(),
                                                st2 + e.getMessage(),
                                                Toast.LENGTH_SHORT).show();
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
        if (v.getId() == R.id.rl_switch_block_chatmsg) {
            // Flips the flag. The blocks below then update the images, the database and the SDK
            // list to match the new value.
            if (isCheck)
                isCheck = false;
            else
                isCheck = true;
            if (isCheck) {
                iv_switch_block_msg.setVisibility(View.VISIBLE);
                iv_switch_unblock_msg.setVisibility(View.GONE);
            } else {
                iv_switch_unblock_msg.setVisibility(View.VISIBLE);
                iv_switch_block_msg.setVisibility(View.GONE);
            }
            if (isCheck) {
                String st2 = "已打开免打扰！";
                Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT)
                        .show();
                // Persisting the flag lets the next onCreate restore the switch. The whole list is
                // then pushed to the SDK again.
                chatDb.updateIsblockById(_fromUserID, _toUserID,
                        "1");
                // Inserting at index 0 keeps the position that remove(0) in the off branch relies
                // on.
                blockList.add(0, _toUserID);
                //设置群屏蔽列表
                chatOptions.setGroupsOfNotificationDisabled(blockList);
            } else {
                String st2 = "已关闭免打扰！";
                Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT)
                        .show();
                chatDb.updateIsblockById(_fromUserID, _toUserID,
                        "0");
                // Removes this group's entry, which onCreate or the on branch placed at index 0.
                blockList.remove(0);
                //设置群屏蔽列表
                chatOptions.setGroupsOfNotificationDisabled(blockList);
            }
        } else if (v.getId() == R.id.clear_all_history) {
            // Without a group id there is nothing to clear, so no dialog is shown.
            if (TextUtils.isEmpty(_toUserID)) {
                return;
            }
            String st = "确定清空此人的聊天记录吗？";
            Intent intent = new Intent(getApplicationContext(), AlertDialog.class);
            intent.putExtra("cancel", true);
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("msg", st);
            // The answer comes back through onActivityResult with this request code.
            startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
        } else if (v.getId() == R.id.search_history) {
            Intent intent = new Intent(getApplicationContext(),
                    ChatHistorySearchActivity.class);
            // Passes both sides' ids, names and icons so the search screen can show each message's
            // sender. isGroup marks this as a group conversation.
            intent.putExtra("_toUserName", _toUserName);
            intent.putExtra("_toUserIcon", _toUserIcon);
            intent.putExtra("_toUserID", _toUserID);
            intent.putExtra("_fromUserID", _fromUserID);
            intent.putExtra("_fromUserName", _fromUserName);
            intent.putExtra("_fromUserIcon", _fromUserIcon);
            intent.putExtra("isGroup", true);
            startActivity(intent);
        } else if (v.getId() == R.id.quitGroup) {
            // Leaving runs off the UI thread on the application's shared executor, with no
            // confirmation step.
            new ExitFromGroupTask().executeOnExecutor(GlobleApplication.getInstance().es);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog if a task is still running when the activity is destroyed.
        dismissProgressDialog();
    }


    /**
     * Leaves the group on the server, drops the local group copy, then deletes this pair's stored
     * messages, in that order. An EaseMobException from either SDK call returns false and skips
     * the steps after it.
     */
    private class ExitFromGroupTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.loading_data));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                EMGroupManager.getInstance().exitFromGroup(_toUserID);
                EMGroupManager.getInstance().deleteLocalGroup(_toUserID);
                chatDb.deleteMessageByUserID(_fromUserID, _toUserID);

            } catch (EaseMobException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result) {
                    Toast.makeText(getApplicationContext(), "退出群组成功！", Toast.LENGTH_SHORT).show();
                    // Hands result code 7 back to the activity that started this one before
                    // closing. On failure the screen stays open.
                    setResult(7);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "退出群组失败！", Toast.LENGTH_SHORT).show();
                }
            }
            dismissProgressDialog();
        }

    }

    /**
     * Presents ItemList to the grid, one avatar and one name per member. It reads the field on
     * every call, so after ItemList is replaced, notifyDataSetChanged is enough to show the new
     * members.
     */
    public class GroupInfoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return ItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return ItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since members carry no numeric id here.
            return position;
        }

        private class ViewHolder{
            RoundImageView img_source;
            TextView userName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Recycled cells reuse their ViewHolder from the tag, so the views are looked up only
            // once per inflated cell.
            if(convertView == null){
                holder=new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.community_post_image_content_item1, null);
                holder.img_source=(RoundImageView)convertView.findViewById(R.id.img_source);
                holder.userName=(TextView)convertView.findViewById(R.id.uName);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.userName.setVisibility(View.VISIBLE);

            holder.userName.setText(ItemList.get(position).getName());
            // An empty or failing picture URI shows the default avatar. RGB_565 decodes with two
            // bytes per pixel instead of four, and results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(null)
                    .showImageForEmptyUri(R.drawable.ic_yuantx)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.ic_yuantx) // 设置图片加载过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .build();
            imageLoader.displayImage(ItemList.get(position).getPicture(),holder.img_source,options);

            return convertView;
        }

    }
    /**
     * Fetches the group from the server and caches it locally, then turns its member ids into
     * GroupMember entries using the local operator table. It returns an empty list when the fetch
     * fails.
     */
    private class LoadGroupMemberTask extends AsyncTask<Void,Void,ArrayList<GroupMember>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.loading_data));
        }

        @Override
        protected ArrayList<GroupMember> doInBackground(Void... params) {
            EMGroup NowGroupId=null;
            try {
                // Prefers the group id stored in the history row and falls back to the intent's
                // id. A server error is only logged, which leaves NowGroupId null and the result
                // empty.
                final EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(entity != null ? entity.ToId : _toUserID);
                 NowGroupId = EMGroupManager.getInstance().createOrUpdateLocalGroup(
                        returnGroup);
            } catch (EaseMobException e) {
                    e.printStackTrace();
            }
            ArrayList<GroupMember> groupmemberList=new ArrayList<GroupMember>();
            if(NowGroupId!=null) {
                List<String> GrouplistId = NowGroupId.getMembers();

                // For each member id in group order, the inner loop takes the first operator with
                // that id and stops. Members with no matching operator are left out. For example,
                // members [a, b, c] with operators a and c give two entries, for a and then c.
                for (int i = 0; i < GrouplistId.size(); i++) {
                    List<Operator> lists = _operatorDb.queryAllOperator();
                    for (int s = 0; s < lists.size(); s++) {
                        Operator operator = lists.get(s);
                        if (GrouplistId.get(i).equals(operator.getId())) {
                            GroupMember gm = new GroupMember();
                            // Uses the student name when it is non-empty and the operator's own
                            // name otherwise.
                            if (operator.getStuName().length() > 0) {
                                gm.setName(operator.getStuName());
                            } else {
                                gm.setName(operator.getName());
                            }
                            gm.setPersonId(operator.getId());
                            gm.setPhone(operator.getPhone());
                            gm.setPicture(operator.getPicture());
                            gm.setTel(operator.getTel());
                            groupmemberList.add(gm);
                            break;
                        }
                    }
                }
                return groupmemberList;
            }
            return groupmemberList;
        }

        @Override
        protected void onPostExecute(ArrayList<GroupMember> result) {
            super.onPostExecute(result);
            // An empty result keeps whatever list is already on screen instead of clearing the
            // grid.
            if(result!= null && result.size()>0){

                ItemList=result;
                gridViewAdapter.notifyDataSetChanged();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Shows a short toast centred on the screen rather than at the default position.
     */
    private void showToast(String msg){
        Toast toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Creates a dialog only when none is showing and the activity is not finishing. If the second
     * task starts while the first task's dialog is up, no new dialog is made, and whichever task
     * finishes first dismisses the shared one.
     */
    private void showProgressDialog(String msg){
        if(progressDialog==null || !progressDialog.isShowing()){
            if(!isFinishing()){
                progressDialog= CustomProgressDialog.createDialog(this);
                progressDialog.setMessage(msg);
                progressDialog.show();
            }

        }
    }

    /**
     * The reference is cleared only together with a dismiss. The dialog is dismissed even while
     * the activity is finishing.
     */
    private void dismissProgressDialog(){
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }
}
