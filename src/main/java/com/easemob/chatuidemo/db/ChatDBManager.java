/*
 * Stores one row per conversation in the SQLite table messagehis, keyed in practice by the pair of
 * from_id and to_id, and serves it back as ChatHistoryEntity objects for conversation lists. The
 * constructor opens a writable database through ChatDBHelper and keeps it in _db, which every
 * method shares, so closeDB must be the last call made on an instance. Each write runs inside its
 * own transaction on _db, and the add overloads, the name/icon updaters and the unread-count
 * updater are synchronized on the instance. The add overloads insert only when no row exists yet
 * for the (fromid, toid) pair, so later changes go through the update methods, which match on
 * chat_id, from_id, to_id, the pair, or the pair plus stu_id. Reads build entities either through
 * the private query helper or through the same column mapping written out in the single-row and
 * group lookups.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.utils.StringUtils;
import com.easemob.chatuidemo.domain.ChatHistoryEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：数据管理类
 * 
 */
public class ChatDBManager {
	/**
	 * Helper that creates or opens the database file; kept so the connection it hands out stays
	 * tied to it.
	 */
	private ChatDBHelper _helper;
	/**
	 * Single writable connection shared by all reads and writes of this instance; closed only by
	 * closeDB.
	 */
	private SQLiteDatabase _db;
	private static final String TAG = ChatDBManager.class.getSimpleName();

	/**
	 * Opens the database eagerly, so building this object touches the file and creates or upgrades
	 * the schema through ChatDBHelper before any method runs.
	 */
	public ChatDBManager(Context context) {
		_helper = new ChatDBHelper(context);
		_db = _helper.getWritableDatabase();
	}

	/**
	 * 方法：添加聊天信息
	 * 
	 * @param id
	 * @param fromid
	 * @param toid
	 * @param fromname
	 * @param toname
	 * @param fromicon
	 * @param toicon
	 * @param isgroup
	 * @param createtime
	 * @param content
	 * @param noread
	 * @param isBlock
	 * @param isShield
	 * @param isCircle
	 * @param sessiontime
	 * @param isManager
	 * @param isFriend
	 */

	public synchronized void add(String id, String fromid, String toid,
			String fromname, String toname, String fromicon, String toicon,
			Boolean isgroup, Date createtime, String content, String noread,
			String isBlock, String isShield, String isCircle,
			String sessiontime, String isManager, Boolean isFriend,
			String phone, String tel) {
		// An empty or null id ends the call before any transaction begins, so every row this
		// method writes carries a chat_id.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		// The duplicate check and the insert share one transaction, so the row count seen by
		// queryByFromUsrId is the one the insert is judged against.
		_db.beginTransaction(); // 开始事务
		try {
			// The existence check looks only at from_id and to_id, not at chat_id, so a second
			// message id for a stored pair is silently dropped; the early return still passes
			// through finally, which ends the transaction without marking it successful.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			Log.w("hasChat","hasChat = " + hasChat);
			if (hasChat) {
				return;
			}
			// Arguments are bound in column order, so isShield lands in is_block1 and isCircle in
			// is_circle; isgroup and isFriend are Boolean objects, which SQLite binding stores as
			// 1 or 0, matching the readers that compare those columns to 1. createtime is turned
			// to text by StringUtils.toDateString and read back with parseDateString.
			_db.execSQL(
					"INSERT INTO messagehis (chat_id, from_id, to_id, from_name, to_name, from_icon, to_icon, content, is_group, created_datetime, noread, is_block, is_block1, is_circle, sessiontime, is_manager, is_friend, phone, tel) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { id, fromid, toid, fromname, toname,
							fromicon, toicon, content, isgroup,
							StringUtils.toDateString(createtime), noread,
							isBlock, isShield, isCircle, sessiontime,
							isManager, isFriend, phone, tel });
			// Reached only when the insert did not throw; any exception is printed and swallowed,
			// so the caller gets no sign that nothing was stored.
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			_db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 方法：添加聊天信息
	 * 
	 * @param id
	 * @param fromid
	 * @param toid
	 * @param fromname
	 * @param toname
	 * @param fromicon
	 * @param toicon
	 * @param isgroup
	 * @param createtime
	 * @param content
	 * @param noread
	 * @param isBlock
	 * @param isShield
	 * @param isCircle
	 * @param sessiontime
	 * @param isManager
	 * @param isFriend
	 * @param phone
	 * @param tel
	 * @param stuIds
	 * @param stuNames
	 */

	public synchronized void add(String id, String fromid, String toid,
			String fromname, String toname, String fromicon, String toicon,
			Boolean isgroup, Date createtime, String content, String noread,
			String isBlock, String isShield, String isCircle,
			String sessiontime, String isManager, Boolean isFriend,
			String phone, String tel, String stuIds, String stuNames) {
		// Same guard as the 19-argument add: no chat_id, no insert.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		_db.beginTransaction(); // 开始事务
		try {
			// The duplicate check still ignores stu_id, so a pair already stored for one student
			// blocks an insert for a different student with the same from_id and to_id.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			Log.w("hasChat","hasChat = " + hasChat);
			if (hasChat) {
				return;
			}
			// Same insert as the 19-argument add plus stu_id and stu_name taken from stuIds and
			// stuNames; reply_id, stu_icon, the parent columns and draft are left out of the
			// column list.
			_db.execSQL(
					"INSERT INTO messagehis (chat_id, from_id, to_id, from_name, to_name, from_icon, to_icon, content, is_group, created_datetime, noread, is_block, is_block1, is_circle, sessiontime, is_manager, is_friend, phone, tel, stu_id, stu_name) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { id, fromid, toid, fromname, toname,
							fromicon, toicon, content, isgroup,
							StringUtils.toDateString(createtime), noread,
							isBlock, isShield, isCircle, sessiontime,
							isManager, isFriend, phone, tel, stuIds, stuNames });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			_db.endTransaction(); // 结束事务
		}
	}

	
	/**
	 * 方法：添加聊天信息
	 * 
	 * @param id
	 * @param fromid
	 * @param toid
	 * @param fromname
	 * @param toname
	 * @param fromicon
	 * @param toicon
	 * @param isgroup
	 * @param createtime
	 * @param content
	 * @param noread
	 * @param isBlock
	 * @param isShield
	 * @param isCircle
	 * @param sessiontime
	 * @param isManager
	 * @param isFriend
	 * @param phone
	 * @param tel
	 * @param stuIds
	 * @param stuNames
	 * @param stuIcons
	 */

	public synchronized void add(String id, String fromid, String toid,
			String fromname, String toname, String fromicon, String toicon,
			Boolean isgroup, Date createtime, String content, String noread,
			String isBlock, String isShield, String isCircle,
			String sessiontime, String isManager, Boolean isFriend,
			String phone, String tel, String stuIds, String stuNames, String stuIcons) {
		// Same guard as the other add overloads.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		_db.beginTransaction(); // 开始事务
		try {
			// Pair-only duplicate check, as in the other overloads.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			Log.w("hasChat","hasChat = " + hasChat);
			if (hasChat) {
				return;
			}
			// Extends the student variant with stu_icon; the parent columns and reply_id are not
			// written.
			_db.execSQL(
					"INSERT INTO messagehis (chat_id, from_id, to_id, from_name, to_name, from_icon, to_icon, content, is_group, created_datetime, noread, is_block, is_block1, is_circle, sessiontime, is_manager, is_friend, phone, tel, stu_id, stu_name, stu_icon) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { id, fromid, toid, fromname, toname,
							fromicon, toicon, content, isgroup,
							StringUtils.toDateString(createtime), noread,
							isBlock, isShield, isCircle, sessiontime,
							isManager, isFriend, phone, tel, stuIds, stuNames, stuIcons });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			_db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 方法：添加聊天信息
	 * 
	 * @param id
	 * @param fromid
	 * @param toid
	 * @param fromname
	 * @param toname
	 * @param fromicon
	 * @param toicon
	 * @param isgroup
	 * @param createtime
	 * @param content
	 * @param noread
	 * @param isBlock
	 * @param isShield
	 * @param isCircle
	 * @param sessiontime
	 * @param isManager
	 * @param isFriend
	 * @param phone
	 * @param tel
	 * @param stuIds
	 * @param stuNames
	 * @param stuParentIds
	 * @param stuParentNames
	 */

	public synchronized void add(String id, String fromid, String toid,
			String fromname, String toname, String fromicon, String toicon,
			Boolean isgroup, Date createtime, String content, String noread,
			String isBlock, String isShield, String isCircle,
			String sessiontime, String isManager, Boolean isFriend,
			String phone, String tel, String stuIds, String stuNames, String stuParentIds, String stuParentNames) {
		// Same guard as the other add overloads.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		_db.beginTransaction(); // 开始事务
		try {
			// Pair-only duplicate check, as in the other overloads.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			Log.w("hasChat","hasChat = " + hasChat);
			if (hasChat) {
				return;
			}
			// Writes stu_id, stu_name, stu_parent_id and stu_parent_name; stu_icon and reply_id
			// are not part of this insert.
			_db.execSQL(
					"INSERT INTO messagehis (chat_id, from_id, to_id, from_name, to_name, from_icon, to_icon, content, is_group, created_datetime, noread, is_block, is_block1, is_circle, sessiontime, is_manager, is_friend, phone, tel, stu_id, stu_name,stu_parent_id,stu_parent_name) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { id, fromid, toid, fromname, toname,
							fromicon, toicon, content, isgroup,
							StringUtils.toDateString(createtime), noread,
							isBlock, isShield, isCircle, sessiontime,
							isManager, isFriend, phone, tel, stuIds, stuNames, stuParentIds, stuParentNames });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			_db.endTransaction(); // 结束事务
		}
	}

	
	
	/**
	 * 方法：添加聊天信息
	 * 
	 * @param id
	 * @param fromid
	 * @param toid
	 * @param fromname
	 * @param toname
	 * @param fromicon
	 * @param toicon
	 * @param isgroup
	 * @param createtime
	 * @param content
	 * @param noread
	 * @param isBlock
	 * @param isShield
	 * @param isCircle
	 * @param sessiontime
	 * @param isManager
	 * @param isFriend
	 * @param phone
	 * @param tel
	 * @param replyId
	 */

	public synchronized void add(String id, String fromid, String toid,
			String fromname, String toname, String fromicon, String toicon,
			Boolean isgroup, Date createtime, String content, String noread,
			String isBlock, String isShield, String isCircle,
			String sessiontime, String isManager, Boolean isFriend,
			String phone, String tel, String replyId) {
		// Same guard as the other add overloads; this overload is picked by its 20 arguments, one
		// fewer than the student variant.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		_db.beginTransaction(); // 开始事务
		try {
			// Pair-only duplicate check, as in the other overloads.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			Log.w("hasChat","hasChat = " + hasChat);
			if (hasChat) {
				return;
			}
			// Base insert plus reply_id; none of the student columns are written here.
			_db.execSQL(
					"INSERT INTO messagehis (chat_id, from_id, to_id, from_name, to_name, from_icon, to_icon, content, is_group, created_datetime, noread, is_block, is_block1, is_circle, sessiontime, is_manager, is_friend, phone, tel, reply_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { id, fromid, toid, fromname, toname,
							fromicon, toicon, content, isgroup,
							StringUtils.toDateString(createtime), noread,
							isBlock, isShield, isCircle, sessiontime,
							isManager, isFriend, phone, tel, replyId });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			_db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 方法：删除所有的聊天信息
	 */
	public void clear() {
		// Not synchronized and has no catch, so a failing delete is rolled back by endTransaction
		// and the exception reaches the caller, unlike the boolean-returning methods.
		_db.beginTransaction();
		try {
			_db.execSQL("DELETE FROM messagehis");
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} finally {
			_db.endTransaction();
		}
		// Printed only after the transaction has ended without an exception.
		System.out.println("ChatDBManager clear messagehis");
	}

	/**
	 * 方法：根据toid, fromid 删除聊天信息
	 * 
	 * @param fromid
	 * @param toid
	 * @return
	 */
	public boolean deleteMessageByUserID(String fromid, String toid) {
		// isSucess stays true unless execSQL throws, so deleting zero rows still reports success;
		// the same pattern holds for every boolean update and delete below.
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Removes every row for the pair, across all stu_id values.
			_db.execSQL("DELETE FROM messagehis WHERE from_id=? and to_id=?",
					new String[] { fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据toid, fromid ,stuId删除聊天信息
	 * 
	 * @param fromid
	 * @param toid
	 * @param stuId
	 * @return
	 */
	public boolean deleteMessageByUserID(String fromid, String toid, String stuId) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Narrows the delete to one student; rows for the same pair with a different or null
			// stu_id stay.
			_db.execSQL("DELETE FROM messagehis WHERE from_id=? and to_id=? and stu_id=?",
					new String[] { fromid, toid, stuId});
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid 删除周边聊天信息
	 * 
	 * @param fromid
	 * @return
	 */
	public boolean deleteMessageByUserIDForCircle(String fromid) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Matches is_circle against the text "1", so rows of this owner with other circle
			// values, or a NULL, are kept.
			_db.execSQL(
					"DELETE FROM messagehis WHERE from_id=? and is_circle=?",
					new String[] { fromid, "1" });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据toid 更新用户头像，昵称
	 * 
	 * @param toid
	 * @param toname
	 * @param toicon
	 * @param phone
	 * @param tel
	 * @return
	 */
	public synchronized boolean updateTonameAndIconById(String toid,
			String toname, String toicon, String phone, String tel) {
		// Matches on to_id alone, so the new name, icon and contact numbers are written into every
		// row pointing at that contact, whatever its from_id.
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// All five values are bound as strings in SET order followed by the WHERE key; a null
			// element here makes the call fail and return false, since SQLite binding does not
			// accept null strings.
			_db.execSQL(
					"update messagehis set to_name=?,to_icon=?,phone=?,tel=? where to_id=?",
					new String[] { toname, toicon, phone, tel, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据toid 更新用户头像，昵称
	 * 
	 * @param toid
	 * @param toname
	 * @param toicon
	 * @param phone
	 * @param tel
	 * @param stuId
	 * @param stuName
	 * @return
	 */
	public synchronized boolean updateTonameAndIconById(String toid,
                                                        String toname, String toicon, String phone, String tel, String stuId, String stuName) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Same to_id-wide update, also overwriting stu_id and stu_name, which changes what the
			// stu_id-based lookups and deletes will match afterwards.
			_db.execSQL(
					"update messagehis set to_name=?,to_icon=?,phone=?,tel=?,stu_id=?,stu_name=? where to_id=?",
					new String[] { toname, toicon, phone, tel, stuId, stuName, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据toid 更新用户头像，昵称
	 * 
	 * @param toid
	 * @param toname
	 * @param toicon
	 * @param phone
	 * @param tel
	 * @param stuIds
	 * @param stuNames
	 * @param stuParentIds
	 * @param stuParentNames
	 * @return
	 */
	public synchronized boolean updateTonameAndIconById(String toid,
			String toname, String toicon, String phone, String tel,
			String stuIds, String stuNames, String stuParentIds, String stuParentNames) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Adds the parent id and name to the to_id-wide update; the argument order must stay
			// in step with the nine placeholders.
			_db.execSQL(
					"update messagehis set to_name=?,to_icon=?,phone=?,tel=?,stu_id=?,stu_name=?,stu_parent_id=?,stu_parent_name=? where to_id=?",
					new String[] { toname, toicon, phone, tel, stuIds, stuNames, stuParentIds, stuParentNames, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid 更新用户头像，昵称
	 * 
	 * @param fromid
	 * @param fromname
	 * @param fromicon
	 * @return
	 */
	public synchronized boolean updateFromnameAndIconById(String fromid,
			String fromname, String fromicon) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Updates every row whose from_id matches, i.e. all conversations owned by that user,
			// to the new sender name and icon.
			_db.execSQL(
					"update messagehis set from_name=?,from_icon=? where from_id=?",
					new String[] { fromname, fromicon, fromid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据messageid 更新最后一条消息内容
	 * 
	 * @param messageid
	 * @param content
	 * @return
	 */
	public boolean updateContentById(String messageid, String content) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Keyed by chat_id, the message id given to add, so it reaches only the row that was
			// inserted with that id.
			_db.execSQL("update messagehis set content=? where chat_id=?",
					new String[] { content, messageid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据messageid 更新聊天回复id
	 * 
	 * @param messageid
	 * @param replyId
	 * @return
	 */
	public boolean updateReplyIdById(String messageid, String replyId) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Keyed by chat_id like updateContentById; the value is read back into entity.replyId.
			_db.execSQL("update messagehis set reply_id=? where chat_id=?",
					new String[] { replyId, messageid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据messageid 更新草稿
	 * 
	 * @param messageid
	 * @return
	 */
	public boolean updateDraftById(String messageid, String draft) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Keyed by chat_id; the draft column is never set by any add overload, so it is only
			// filled through here.
			_db.execSQL("update messagehis set draft=? where chat_id=?",
					new String[] { draft, messageid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新最后一条消息内容
	 * 
	 * @param fromid
	 * @param toid
	 * @param content
	 * @return
	 */
	public boolean updateContentById(String fromid, String toid, String content) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Updates the pair's last message text for every stu_id stored under that pair.
			_db.execSQL(
					"update messagehis set content=? where from_id=? and to_id=?",
					new String[] { content, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新最后一条消息内容
	 * 
	 * @param fromid
	 * @param toid
	 * @param stuId
	 * @param content
	 * @return
	 */
	public boolean updateContentById(String fromid, String toid, String stuId, String content) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Restricts the content update to one student's row under the pair.
			_db.execSQL(
					"update messagehis set content=? where from_id=? and to_id=? and stu_id=?",
					new String[] { content, fromid, toid, stuId });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新朋友/非朋友消息记录
	 * 
	 * @param fromid
	 * @param toid
	 * @param isFriend
	 * @return
	 */
	public boolean updateIsfriendById(String fromid, String toid, Boolean isFriend) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Returns false without touching the table when the pair has no row, which a caller
			// cannot tell apart from a failed update; the return still runs finally and ends the
			// transaction.
			boolean hasChat = queryByFromUsrId(fromid, toid);
			if (!hasChat) {
				return false;
			}
			// isFriend is bound as an object so it is stored as 1 or 0, the form the readers test
			// with getShort(...) == 1.
			_db.execSQL(
					"update messagehis set is_friend=? where from_id=? and to_id=?",
					new Object[] { isFriend, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新最后一条消息发送时间
	 * 
	 * @param fromid
	 * @param toid
	 * @param sessionTime
	 * @return
	 */
	public boolean updateSessionTimeById(String fromid, String toid,
			String sessionTime) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// queryByFromUsrId(String) orders by this column descending, so this update moves the
			// conversation in that list.
			_db.execSQL(
					"update messagehis set sessiontime=? where from_id=? and to_id=?",
					new String[] { sessionTime, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新是否屏蔽用户
	 * 
	 * @param fromid
	 * @param toid
	 * @param isBlock
	 * @return
	 */
	public boolean updateIsblockById(String fromid, String toid, String isBlock) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// Values are stored as given; the readers return is_block unchanged as a string.
			_db.execSQL(
					"update messagehis set is_block=? where from_id=? and to_id=?",
					new String[] { isBlock, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新is_block1
	 * 
	 * @param fromid
	 * @param toid
	 * @param isBlock1
	 * @return
	 */
	public boolean updateIsblock1ById(String fromid, String toid, String isBlock1) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			// is_block1 is also the column that isShield fills at insert time.
			_db.execSQL(
					"update messagehis set is_block1=? where from_id=? and to_id=?",
					new String[] { isBlock1, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：根据fromid, toid 更新未读消息数
	 * 
	 * @param fromid
	 * @param toid
	 * @param noread
	 * @return
	 */
	public synchronized boolean updateNoreadMessageByUserID(String fromid,
			String toid, String noread) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {

			// Reads the current row so an increment can start from the stored count; no row for
			// the pair ends the call with false before any write.
			ChatHistoryEntity entity = queryHistoryById(fromid, toid);

			if (entity == null) {
				return false;
			}
			Log.w("updateNoreadMessageByUserID",
					"entity.noread = " + entity.noread);
			int count;
			// "1" means add one to the stored count: stored "5" gives 6 and writes "6"; stored
			// "98" gives 99 and writes "99"; stored "99+" or null cannot be parsed, falls to 100
			// and writes "99+".
			if ("1".equals(noread)) {
				try {
					count = Integer.parseInt(entity.noread) + 1;
				} catch (Exception e) {
					e.printStackTrace();
					count = 100;
				}
				// Counts of 100 or more collapse to the display string "99+", so the column never
				// holds a number above 99.
				if (count >= 100) {
					noread = "99+";
				} else {
					noread = String.valueOf(count);
				}
			} else if ("0".equals(noread) || "99+".equals(noread)) {
				// 原值直接写入
			} else {
				// Any other value is taken as an absolute count: "42" is written as "42", "150"
				// becomes "99+", and a non-numeric value falls to 100 and becomes "99+"; "0" and
				// "99+" skip this step and are written as they are.
				try {
					count = Integer.parseInt(noread);
				} catch (Exception e) {
					e.printStackTrace();
					count = 100;
				}
				if (count >= 100) {
					noread = "99+";
				} else {
					noread = String.valueOf(count);
				}
			}
			// Writes the computed value to every row of the pair, across stu_id values.
			_db.execSQL(
					"update messagehis set noread=? where from_id=? and to_id=?",
					new String[] { noread, fromid, toid });
			_db.setTransactionSuccessful(); // 设置事务处理成功
		} catch (Exception ex) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	/**
	 * 方法：查询所有的聊天信息
	 * 
	 * @return
	 */
	public List<ChatHistoryEntity> queryAllHis() {
		// Returns every stored conversation except those whose to_id equals "admin" in any letter
		// case, which query drops.
		Cursor cursor = _db.rawQuery("SELECT * FROM messagehis", null);
		List<ChatHistoryEntity> list = query(cursor);
		cursor.close();
		return list;
	}

	/**
	 * 方法：根据fromid 查询所有的聊天信息
	 * 
	 * @param usrid
	 * @return
	 */
	public List<ChatHistoryEntity> queryByFromUsrId(String usrid) {
		// Newest sessiontime first; the order is that of the stored column values, and admin rows
		// are removed by query.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id = ? order by sessiontime desc",
				new String[] { usrid });
		List<ChatHistoryEntity> list = query(cursor);
		cursor.close();
		return list;
	}

	/**
	 * 方法：根据fromid 查询is_circle为1、2、4的聊天信息
	 * 
	 * @param usrid
	 * @return
	 */
	public List<ChatHistoryEntity> queryByFromUsrIdNoMenu(String usrid) {
		// Limits the owner's list to is_circle values 1, 2 and 4; query closes the cursor once it
		// has read all rows.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id = ? and is_circle in (1,2,4)order by sessiontime desc",
				new String[] { usrid });
		List<ChatHistoryEntity> list = query(cursor);
		return list;
	}

	/**
	 * 方法：根据fromid 查询所有的周边聊天信息
	 * 
	 * @param usrid
	 * @return
	 */
	public List<ChatHistoryEntity> queryAllHisForCircle(String usrid) {
		// Unordered; matches is_circle against the text "1" like deleteMessageByUserIDForCircle.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id = ? and is_circle = ?",
				new String[] { usrid, "1" });
		List<ChatHistoryEntity> list = query(cursor);
		cursor.close();
		return list;
	}

	/**
	 * 方法：根据fromid, toid 查询聊天信息
	 * 
	 * @param fromid
	 * @param toid
	 * @return
	 */
	public ChatHistoryEntity queryHistoryById(String fromid, String toid) {
		// Reads only the first matching row and, unlike the list reads, keeps rows whose to_id is
		// "admin"; returns null when the pair has no row.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id=? and to_id=?",
				new String[] { fromid, toid });
		ChatHistoryEntity entity;
		if (cursor != null && cursor.moveToFirst()) {

			entity = new ChatHistoryEntity();
			boolean isGroup;
			// is_group counts as true only when it reads as 1; 0, NULL or any other value gives
			// false.
			if (cursor.getShort(cursor.getColumnIndex("is_group")) == 1) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			entity.ChatId = cursor.getString(cursor.getColumnIndex("chat_id"));
			entity.FromeId = cursor
					.getString(cursor.getColumnIndex("from_id"));
			entity.ToId = cursor.getString(cursor.getColumnIndex("to_id"));
			entity.FromName = cursor.getString(cursor
					.getColumnIndex("from_name"));
			entity.ToName = cursor.getString(cursor.getColumnIndex("to_name"));
			entity.FromIcon = cursor.getString(cursor
					.getColumnIndex("from_icon"));
			entity.ToIcon = cursor.getString(cursor.getColumnIndex("to_icon"));
			entity.LastText = cursor.getString(cursor.getColumnIndex("content"));
			// created_datetime goes back through StringUtils.parseDateString, the counterpart of
			// the toDateString used by add.
			entity.CreateDate = StringUtils.parseDateString(cursor
					.getString(cursor.getColumnIndex("created_datetime")));
			entity.IsGroup = isGroup;
			entity.noread = cursor.getString(cursor.getColumnIndex("noread"));
			entity.isBlock = cursor
					.getString(cursor.getColumnIndex("is_block"));
			entity.isBlock1 = cursor.getString(cursor.getColumnIndex("is_block1"));
			entity.isCircle = cursor.getString(cursor
					.getColumnIndex("is_circle"));
			entity.sessionTime = cursor.getString(cursor
					.getColumnIndex("sessiontime"));
			entity.isManager = cursor.getString(cursor
					.getColumnIndex("is_manager"));
			entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
			entity.tel = cursor.getString(cursor.getColumnIndex("tel"));
			// Same 1-means-true rule as is_group.
			entity.isFriend = cursor
					.getShort(cursor.getColumnIndex("is_friend")) == 1 ? true
					: false;
			entity.stuId = cursor.getString(cursor.getColumnIndex("stu_id"));
			entity.stuName = cursor.getString(cursor
					.getColumnIndex("stu_name"));
			entity.stuIcon = cursor.getString(cursor
					.getColumnIndex("stu_icon"));
			entity.replyId = cursor
					.getString(cursor.getColumnIndex("reply_id"));
			entity.stuParentId = cursor.getString(cursor.getColumnIndex("stu_parent_id"));
			entity.stuParentName = cursor.getString(cursor
					.getColumnIndex("stu_parent_name"));
			// draft is filled only by updateDraftById, so it reads null for rows that never had a
			// draft saved.
			entity.draft = cursor.getString(cursor.getColumnIndex("draft"));
			cursor.close();
		} else {
			// The cursor is closed on both branches before returning, so the caller holds no open
			// cursor.
			cursor.close();
			entity = null;
		}
		return entity;
	}

	/**
	 * 方法：根据fromid, toid, stuId 查询聊天信息
	 *
	 * @param fromid
	 * @param toid
	 * @param stuId
	 * @return
	 */
	public ChatHistoryEntity queryHistoryById(String fromid, String toid, String stuId) {
		// Same mapping as the pair lookup, but a row only matches when its stu_id equals the given
		// value.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id=? and to_id=? and stu_id=?",
				new String[] { fromid, toid, stuId});
		ChatHistoryEntity entity;
		if (cursor != null && cursor.moveToFirst()) {

			entity = new ChatHistoryEntity();
			boolean isGroup;
			if (cursor.getShort(cursor.getColumnIndex("is_group")) == 1) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			entity.ChatId = cursor.getString(cursor.getColumnIndex("chat_id"));
			entity.FromeId = cursor
					.getString(cursor.getColumnIndex("from_id"));
			entity.ToId = cursor.getString(cursor.getColumnIndex("to_id"));
			entity.FromName = cursor.getString(cursor
					.getColumnIndex("from_name"));
			entity.ToName = cursor.getString(cursor.getColumnIndex("to_name"));
			entity.FromIcon = cursor.getString(cursor
					.getColumnIndex("from_icon"));
			entity.ToIcon = cursor.getString(cursor.getColumnIndex("to_icon"));
			entity.LastText = cursor.getString(cursor.getColumnIndex("content"));
			entity.CreateDate = StringUtils.parseDateString(cursor
					.getString(cursor.getColumnIndex("created_datetime")));
			entity.IsGroup = isGroup;
			entity.noread = cursor.getString(cursor.getColumnIndex("noread"));
			entity.isBlock = cursor
					.getString(cursor.getColumnIndex("is_block"));
			entity.isBlock1 = cursor.getString(cursor.getColumnIndex("is_block1"));
			entity.isCircle = cursor.getString(cursor
					.getColumnIndex("is_circle"));
			entity.sessionTime = cursor.getString(cursor
					.getColumnIndex("sessiontime"));
			entity.isManager = cursor.getString(cursor
					.getColumnIndex("is_manager"));
			entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
			entity.tel = cursor.getString(cursor.getColumnIndex("tel"));
			entity.isFriend = cursor
					.getShort(cursor.getColumnIndex("is_friend")) == 1 ? true
					: false;
			entity.stuId = cursor.getString(cursor.getColumnIndex("stu_id"));
			entity.stuName = cursor.getString(cursor
					.getColumnIndex("stu_name"));
			entity.stuIcon = cursor.getString(cursor
					.getColumnIndex("stu_icon"));
			entity.replyId = cursor.getString(cursor.getColumnIndex("reply_id"));
			entity.stuParentId = cursor.getString(cursor.getColumnIndex("stu_parent_id"));
			entity.stuParentName = cursor.getString(cursor
					.getColumnIndex("stu_parent_name"));
			entity.draft = cursor.getString(cursor.getColumnIndex("draft"));
			cursor.close();
		} else {
			cursor.close();
			entity = null;
		}
		return entity;
	}

	/**
	 * 方法：根据fromid, 查询群组信息
	 *
	 * @param fromid
	 * @return
	 */
	public List<ChatHistoryEntity> queryHistoryByIdForGroup(String fromid) {
		List<ChatHistoryEntity> messageList;// 消息
		// Reads all rows of one owner and builds a list with the same column mapping as query.
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id=?",
				new String[] { fromid });
		messageList = new ArrayList<ChatHistoryEntity>();
		// moveToNext starts before the first row, so an empty result leaves the list empty and the
		// method returns it.
		while (cursor.moveToNext()) {
			ChatHistoryEntity entity = new ChatHistoryEntity();
			boolean isGroup;
			if (cursor.getShort(cursor.getColumnIndex("is_group")) == 1) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			entity.ChatId = cursor.getString(cursor.getColumnIndex("chat_id"));
			entity.FromeId = cursor
					.getString(cursor.getColumnIndex("from_id"));
			entity.ToId = cursor.getString(cursor.getColumnIndex("to_id"));
			entity.FromName = cursor.getString(cursor
					.getColumnIndex("from_name"));
			entity.ToName = cursor.getString(cursor.getColumnIndex("to_name"));
			entity.FromIcon = cursor.getString(cursor
					.getColumnIndex("from_icon"));
			entity.ToIcon = cursor.getString(cursor.getColumnIndex("to_icon"));
			entity.LastText = cursor.getString(cursor.getColumnIndex("content"));
			entity.CreateDate = StringUtils.parseDateString(cursor
					.getString(cursor.getColumnIndex("created_datetime")));
			entity.IsGroup = isGroup;
			entity.noread = cursor.getString(cursor.getColumnIndex("noread"));
			entity.isBlock = cursor
					.getString(cursor.getColumnIndex("is_block"));
			entity.isBlock1 = cursor.getString(cursor.getColumnIndex("is_block1"));
			entity.isCircle = cursor.getString(cursor
					.getColumnIndex("is_circle"));
			entity.sessionTime = cursor.getString(cursor
					.getColumnIndex("sessiontime"));
			entity.isManager = cursor.getString(cursor
					.getColumnIndex("is_manager"));
			entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
			entity.tel = cursor.getString(cursor.getColumnIndex("tel"));
			entity.isFriend = cursor.getShort(cursor
					.getColumnIndex("is_friend")) == 1;
			entity.stuId = cursor.getString(cursor.getColumnIndex("stu_id"));
			entity.stuName = cursor.getString(cursor
					.getColumnIndex("stu_name"));
			entity.stuIcon = cursor.getString(cursor
					.getColumnIndex("stu_icon"));
			entity.replyId = cursor.getString(cursor.getColumnIndex("reply_id"));
			entity.stuParentId = cursor.getString(cursor.getColumnIndex("stu_parent_id"));
			entity.stuParentName = cursor.getString(cursor
					.getColumnIndex("stu_parent_name"));
			entity.draft = cursor.getString(cursor.getColumnIndex("draft"));

			// to_id is compared case-insensitively against "admin", so those rows are skipped;
			// ToId is dereferenced here, so each row reaching this test is expected to have a
			// to_id.
			if (!entity.ToId.equalsIgnoreCase("admin")){
				// 不显示系统消息在消息列表中
				if (isGroup){  // 不显示非群组的消息
					// Only rows whose is_group reads as 1 are kept, giving the owner's group
					// conversations.
					messageList.add(entity);
				}
			}
		}
		// Closed after the loop, so the returned entities do not depend on the cursor.
		cursor.close();
		return messageList;
	}

	/**
	 * 方法：根据fromid, toid 查询某条聊天信息是否存在
	 * 
	 * @param fromid
	 * @param toid
	 * @return
	 */
	public boolean queryByFromUsrId(String fromid, String toid) {
		// Existence test used by every add overload and by updateIsfriendById; true as soon as at
		// least one row matches the pair.
		boolean result = true;
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id=? and to_id=?",
				new String[] { fromid, toid });
		// getCount makes SQLite walk the full result, though only whether it is above zero is
		// used.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			result = false;
		}
		return result;
	}

	/**
	 * 方法：根据fromid, toid, stuId 查询某条聊天信息是否存在
	 *
	 * @param fromid
	 * @param toid
	 * @param stuId
	 * @return
	 */
	public boolean queryByFromUsrId(String fromid, String toid, String stuId) {
		// Same test narrowed to one stu_id; rows with a NULL stu_id never match the equality.
		boolean result = true;
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM messagehis WHERE from_id=? and to_id=? and stu_id=?",
				new String[] { fromid, toid, stuId });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			result = false;
		}
		return result;
	}

	/**
	 * 方法：根据fromid, toid 查询所有聊天信息
	 * 
	 * @param fromid
	 * @param toid
	 * @return
	 */
	public List<ChatHistoryEntity> queryByID(String fromid, String toid) {
		// All rows of the pair, including every stu_id, without admin rows and in no set order.
		Cursor cursor = _db
				.rawQuery(
						"SELECT * FROM messagehis WHERE from_id = ? and to_id = ?",
						new String[] { fromid, toid });
		List<ChatHistoryEntity> list = query(cursor);
		cursor.close();
		return list;
	}

	/**
	 * 方法：遍历结果集，生成实体类
	 * 
	 * @param cursor
	 * @return
	 */
	private List<ChatHistoryEntity> query(Cursor cursor) {
		// Shared mapper for the list queries: reads from the cursor's current position to the end,
		// and the caller must pass a cursor positioned before its first row.
		List<ChatHistoryEntity> messageList = new ArrayList<ChatHistoryEntity>();
		while (cursor.moveToNext()) {
			boolean isGroup;
			// Same 1-means-true rule for is_group as the single-row lookups.
			if (cursor.getShort(cursor.getColumnIndex("is_group")) == 1) {
				isGroup = true;
			} else {
				isGroup = false;
			}
			ChatHistoryEntity entity = new ChatHistoryEntity();
			entity.ChatId = cursor.getString(cursor.getColumnIndex("chat_id"));
			entity.FromeId = cursor
					.getString(cursor.getColumnIndex("from_id"));
			entity.ToId = cursor.getString(cursor.getColumnIndex("to_id"));
			entity.FromName = cursor.getString(cursor
					.getColumnIndex("from_name"));
			entity.ToName = cursor.getString(cursor.getColumnIndex("to_name"));
			entity.FromIcon = cursor.getString(cursor
					.getColumnIndex("from_icon"));
			entity.ToIcon = cursor.getString(cursor.getColumnIndex("to_icon"));
			entity.LastText = cursor.getString(cursor.getColumnIndex("content"));
			entity.CreateDate = StringUtils.parseDateString(cursor
					.getString(cursor.getColumnIndex("created_datetime")));
			entity.IsGroup = isGroup;
			entity.noread = cursor.getString(cursor.getColumnIndex("noread"));
			entity.isBlock = cursor
					.getString(cursor.getColumnIndex("is_block"));
			entity.isBlock1 = cursor.getString(cursor.getColumnIndex("is_block1"));
			entity.isCircle = cursor.getString(cursor
					.getColumnIndex("is_circle"));
			entity.sessionTime = cursor.getString(cursor
					.getColumnIndex("sessiontime"));
			entity.isManager = cursor.getString(cursor
					.getColumnIndex("is_manager"));
			entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
			entity.tel = cursor.getString(cursor.getColumnIndex("tel"));
			entity.isFriend = cursor.getShort(cursor
					.getColumnIndex("is_friend")) == 1;
			entity.stuId = cursor.getString(cursor.getColumnIndex("stu_id"));
			entity.stuName = cursor.getString(cursor
					.getColumnIndex("stu_name"));
			entity.stuIcon = cursor.getString(cursor
					.getColumnIndex("stu_icon"));
			entity.replyId = cursor.getString(cursor.getColumnIndex("reply_id"));
			entity.stuParentId = cursor.getString(cursor.getColumnIndex("stu_parent_id"));
			entity.stuParentName = cursor.getString(cursor
					.getColumnIndex("stu_parent_name"));
			entity.draft = cursor.getString(cursor.getColumnIndex("draft"));

			// Rows whose to_id is "admin" in any letter case are left out of every list built
			// here.
			if (!entity.ToId.equalsIgnoreCase("admin")){
				// 不显示系统消息在消息列表中
				messageList.add(entity);
			}
		}
		// The cursor is closed here; callers that close it again after this call are closing an
		// already closed cursor.
		cursor.close();
		return messageList;
	}

	/**
	 *
	 * 方法：关闭数据库
	 */
	public void closeDB() {
		// After this, _db is closed and any further call on this instance fails, so it must be the
		// last call.
		_db.close();
	}

}
