/*
 * Lists the messages of one chat SDK conversation, optionally filtered to those whose digest
 * contains a keyword. refreshForSearch rebuilds the list while holding the conversation's lock,
 * and refresh reruns it with the last keyword, so a search stays applied across refreshes. getView
 * picks the row layout by message direction and the sender label by whether the message is sent, a
 * group message or a single-chat message.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.EaseCommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表：聊天页与聊天记录搜索共用，消息取自 username 的会话
 */
public class MessageAdapter3 extends BaseAdapter {
	private Context context;
	private String username;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String _fromUserName, _fromUserIcon, _toUserName, _toUserIcon;
	/**
	 * The same map instance the caller passed, so entries it adds later show on the next redraw.
	 */
	private Map<String, GroupMember> memberMap;
	/**
	 * Last filter applied; the empty string matches every digest.
	 */
	private String keyword = "";
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	// chatType 1 单聊，2 群聊；每条消息按其自身的聊天类型显示发送人
	public MessageAdapter3(Context context, String username, int chatType, ImageLoader imageLoader, DisplayImageOptions options, String fromUserName, String fromUserIcon, String toUserName, String toUserIcon, Map<String, GroupMember> memberMap) {
		this.context = context;
		this.username = username;
		this.imageLoader = imageLoader;
		this.options = options;
		_fromUserName = fromUserName;
		_fromUserIcon = fromUserIcon;
		_toUserName = toUserName;
		_toUserIcon = toUserIcon;
		this.memberMap = memberMap;
	}

	public void refresh() {
		refreshForSearch(keyword);
	}

	/** 只显示含关键字的消息，空关键字显示全部 */
	public void refreshForSearch(String keyword) {
		// null is stored as "", and every string contains "", so all messages show.
		this.keyword = keyword == null ? "" : keyword;
		messages.clear();
		EMConversation conversation = EMChatManager.getInstance().getConversation(username);
		if (conversation != null) {
			// Holds the conversation's monitor while copying its messages.
			synchronized (conversation) {
				for (EMMessage m : conversation.getAllMessages()) {
					if (EaseCommonUtils.getMessageDigest(m, context).contains(this.keyword)) {
						messages.add(m);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setMemberMap(Map<String, GroupMember> memberMap) {
		this.memberMap = memberMap;
	}

	public void set_fromUserName(String _fromUserName) {
		this._fromUserName = _fromUserName;
	}

	public void set_fromUserIcon(String _fromUserIcon) {
		this._fromUserIcon = _fromUserIcon;
	}

	public void set_toUserName(String _toUserName) {
		this._toUserName = _toUserName;
	}

	public void set_toUserIcon(String _toUserIcon) {
		this._toUserIcon = _toUserIcon;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two row types, 0 for sent and 1 for received, so a recycled convertView always has the
		// layout its message needs.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage m = getItem(position);
		boolean send = m.direct == EMMessage.Direct.SEND;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(send ? R.layout.chitchat_row_sent : R.layout.chitchat_row_received, parent, false);
		}
		String nick, icon;
		if (send) {
			nick = _fromUserName;
			icon = _fromUserIcon;
		} else if (m.getChatType() != EMMessage.ChatType.Chat) {
			// 群聊按成员名单显示发送人
			GroupMember member = memberMap == null ? null : memberMap.get(m.getFrom());
			// Unknown members fall back to the raw sender id with no avatar.
			nick = member != null ? member.getName() : m.getFrom();
			icon = member != null ? member.getPicture() : null;
		} else {
			// In a single chat every received message comes from the peer.
			nick = _toUserName;
			icon = _toUserIcon;
		}
		((TextView) convertView.findViewById(R.id.chitchat_name)).setText(nick);
		((TextView) convertView.findViewById(R.id.chitchat_time)).setText(DateFormateUtil.InfoShowdateFormat(m.getMsgTime()));
		((TextView) convertView.findViewById(R.id.chitchat_content)).setText(EaseCommonUtils.getMessageDigest(m, context));
		imageLoader.displayImage(icon, (ImageView) convertView.findViewById(R.id.chitchat_avatar), options);
		return convertView;
	}
}
