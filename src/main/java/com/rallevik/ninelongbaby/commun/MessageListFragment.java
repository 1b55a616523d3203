/*
 * Adapts the library's conversation list so that tapping a conversation opens ChitChatActivity.
 * The chat activity gets the peer's user name and, for group conversations, a chat type code. It
 * also offers a refresh that empties the cached list, redraws it and requests it again.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.model.EMConversationInfo;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.rallevik.ninelongbaby.R;

/*
 * 对话列表 fragment
 */
public class MessageListFragment extends EaseConversationListFragment {
	protected static final String TAG = "MessageListActivity ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click listener is set in onCreate so it is in place before the list is shown.
		initConversationListItemClickListener();
	}

	private void initConversationListItemClickListener() {
		setConversationListItemClickListener(new EaseConversationListItemClickListener() {
			/**
			 * 重写该方法设置 会话列表item的点击事件
			 */
			@Override
			public void onListItemClicked(EMConversationInfo conversations) {
				EMConversation conversation = conversations.getConversation();
				// 用户id username
				String username = conversation.getUserName();
				// A conversation whose user name equals the signed-in user only shows a toast. The
				// duration 0 is Toast.LENGTH_SHORT.
				if (username.equals(EMChatManager.getInstance()
						.getCurrentUser()))
					Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, 0).show();
				else {
					Intent intent = new Intent(getActivity(),	ChitChatActivity.class);
					// 群聊或聊天室时设置聊天类型
					if (conversation.isGroup()) {
						if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
							
							intent.putExtra("chatType", 3);
						} else {
							
							intent.putExtra("chatType", 2);
						}
						
					}
					intent.putExtra("toId", username);
					startActivity(intent);
				}
			}
		});

	}
	
	//  刷新列表
	public void refreshCurrentContacts(){
		// The list is cleared and redrawn first, so stale rows vanish before requestContacts fills
		// it again.
		contactsList.clear();
		if(conversationListView!=null)
			conversationListView.notifyDataSetChanged();
		requestContacts();
	}
}
