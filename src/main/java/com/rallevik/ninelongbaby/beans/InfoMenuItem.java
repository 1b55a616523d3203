/*
 * Holds one menu entry: a label, a drawable resource id for its icon, an unread flag and a last
 * message id, each with plain accessors.
 */
package com.rallevik.ninelongbaby.beans;

public class InfoMenuItem {
	private String itemName;
	/**
	 * A resource id, as passed from R.drawable in the menu data.
	 */
	private int itemIcon;
	private boolean hasNoRead;
	private String lastMessageID;
	private String item;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public InfoMenuItem(String itemName, int itemIcon) {
		super();
		this.itemName = itemName;
		this.itemIcon = itemIcon;
		// New items start with no unread mark. lastMessageID and item stay null until set.
		this.hasNoRead = false;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(int itemIcon) {
		this.itemIcon = itemIcon;
	}

	public boolean isHasNoRead() {
		return hasNoRead;
	}

	public void setHasNoRead(boolean hasNoRead) {
		this.hasNoRead = hasNoRead;
	}

	public String getLastMessageID() {
		return lastMessageID;
	}

	public void setLastMessageID(String lastMessageID) {
		this.lastMessageID = lastMessageID;
	}

}
