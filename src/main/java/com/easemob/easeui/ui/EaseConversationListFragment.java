/*
 * Builds a ListView in code over contactsList and fills it with every conversation the chat
 * manager holds. Each row shows a wrapper's toString, the peer user name. A tap passes the tapped
 * wrapper to the listener given through setConversationListItemClickListener and does nothing when
 * none is set. requestContacts may be called again to reload; before the view exists, it fills the
 * list without refreshing.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.model.EMConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个会话一行（对方的用户名），点击交给 EaseConversationListItemClickListener
 */
public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversationInfo conversation);
	}

	protected List<EMConversationInfo> contactsList = new ArrayList<EMConversationInfo>();
	protected ArrayAdapter<EMConversationInfo> conversationListView;
	private EaseConversationListItemClickListener listItemClickListener;

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		listItemClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The adapter is backed by contactsList itself, so requestContacts must refill that same
		// list rather than assign a new one.
		conversationListView = new ArrayAdapter<EMConversationInfo>(getActivity(),
				android.R.layout.simple_list_item_1, contactsList);
		listView.setAdapter(conversationListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked(contactsList.get(position));
				}
			}
		});
		// Runs after the adapter is attached, so the first load also refreshes the view.
		requestContacts();
		return listView;
	}

	/** 从本地读出所有会话，刷新列表 */
	protected void requestContacts() {
		contactsList.clear();
		// Rows follow the iteration order of the map's values; no sorting is applied.
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			contactsList.add(new EMConversationInfo(conversation));
		}
		if (conversationListView != null) {
			conversationListView.notifyDataSetChanged();
		}
	}
}
