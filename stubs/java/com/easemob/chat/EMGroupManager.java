// Stand-in for the EaseMob IM SDK 2.x: groups kept on this device, and the server's rosters of the groups
// made on it (StandInServer.group). A group the server has no roster for comes back as this device knows
// it, or named by its id with the signed-in user as member.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();
	final Hashtable<String, EMGroup> server = new Hashtable<String, EMGroup>();
	final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	/** Reloads the groups from the device store. */
	public synchronized void loadAllGroups() {
		groups.clear();
		for (EMGroup g : EMStore.loadGroups()) {
			groups.put(g.groupId, g);
		}
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		if (groupId == null) {
			throw new EaseMobException("no group id");
		}
		EMGroup known = server.getOrDefault(groupId, groups.get(groupId)), g = new EMGroup(groupId);
		if (known != null) {
			g.groupName = known.groupName;
			g.members.addAll(known.members);
		} else if (EMChatManager.getInstance().getCurrentUser() != null) {
			g.members.add(EMChatManager.getInstance().getCurrentUser());
		}
		return g;
	}

	public synchronized EMGroup createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.groupId, group);
		EMStore.saveGroup(group);
		return group;
	}

	public synchronized void deleteLocalGroup(String groupId) {
		groups.remove(groupId);
		EMStore.deleteGroup(groupId);
	}

	/** Leaves the group: the server drops the signed-in user from its roster. */
	public void exitFromGroup(String groupId) throws EaseMobException {
		EMGroup g = server.get(groupId);
		if (g != null) {
			g.members.remove(EMChatManager.getInstance().getCurrentUser());
		}
	}
}
