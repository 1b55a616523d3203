/*
 * Keeps a local list of operators, one row per PersonId in the operator table, with student, class
 * and relation fields, and reads them back as Operator objects. One writable connection opened in
 * the constructor is shared by every method until closeDB. addList and add act as upserts: each
 * asks queryByFromUsrId1 whether the PersonId exists, then calls updateById or inserts a new row,
 * inside a transaction.
 */
package com.rallevik.ninelongbaby.commun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.rallevik.ninelongbaby.bean.Operator;

import java.util.ArrayList;
import java.util.List;

public class OperatorDBManager {

	private MemberDBHelper _helper;
	private SQLiteDatabase _db;
	private static final String TAG = "MemberDBManager";

	public OperatorDBManager(Context context) {
		_helper = new MemberDBHelper(context);
		_db = _helper.getWritableDatabase();
	}

	// 添加一组联系人
	public synchronized void addList(final List<Operator> list) {
		// The whole list is written in one transaction: an exception on any row, including a null
		// list, is printed and swallowed, and none of the list's writes are committed.
		_db.beginTransaction();
		try {
			boolean hasChat;
			for (Operator o : list) {
				String PersonId = o.getId();
				hasChat = queryByFromUsrId1(PersonId);
				Log.w("hasChat", "hasChat = " + hasChat);
				if (hasChat) {
					// updateById opens a nested transaction; if it ends without success, Android
					// rolls back the whole batch when the outer transaction ends.
					updateById(PersonId, o.getName(),
							o.getPicture(), o.getPhone(),
							o.getTel(), o.getStuId(),
							o.getStuName(), o.getClassId(), o.getRelation());
				} else {
					_db.execSQL(
							"INSERT INTO operator (PersonId, Name, Picture, Phone, Tel,StuId,StuName,ClassId,Relation)"
									+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { PersonId,
									o.getName(),
									o.getPicture(), o.getPhone(),
									o.getTel(), o.getStuId(), o.getStuName(), o.getClassId(), o.getRelation() });
				}
			}
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			_db.endTransaction();
		}
	}

	// 添加一条联系人
	public synchronized void add(String PersonId, String Name, String Picture, String Phone, String Tel,
			String StuId, String StuName, String ClassId, String Relation) {
		// An empty or null PersonId is ignored without writing anything.
		if (!TextUtils.isEmpty(PersonId)) {
			_db.beginTransaction();
			try {
				boolean hasChat;
				// Same upsert as addList, for a single row with the fields passed separately.
				hasChat = queryByFromUsrId1(PersonId);
				Log.w("hasChat", "hasChat = " + hasChat);
				if (hasChat) {
					updateById(PersonId, Name, Picture, Phone, Tel, StuId,
							StuName, ClassId, Relation);
				} else {
					_db.execSQL(
							"INSERT INTO operator" +
									" (PersonId, Name, Picture, Phone, Tel,StuId,StuName,ClassId,Relation)" +
									" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { PersonId, Name, Picture, Phone, Tel, StuId, StuName, ClassId, Relation });
				}
				_db.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				_db.endTransaction();
			}
		}
	}

	// 清空表
	public void clear() {
		// There is no catch here: an SQL error rolls back the delete and is rethrown to the
		// caller.
		_db.beginTransaction();
		try {
			_db.execSQL("DELETE FROM operator");
			_db.setTransactionSuccessful();
		} finally {
			_db.endTransaction();
		}
		System.out.println(TAG + " clear operator");
	}

	// 通过id修改一条联系人信息
	public boolean updateById(String PersonId, String Name, String Picture, String Phone, String Tel, String StuId,
			String StuName, String ClassId, String Relation) {
		boolean isSucess = true;
		_db.beginTransaction();
		try {
			boolean hasChat;
			// The check is repeated even when add or addList already made it, so a direct call
			// with an unknown PersonId returns false without inserting.
			hasChat = queryByFromUsrId1(PersonId);
			if (hasChat) {
				_db.execSQL(
						"update operator set Name=?,Picture=?,Phone=?,Tel=?,StuId=?,StuName=?,ClassId=?,Relation=? where PersonId=?",
						new Object[] { Name, Picture, Phone, Tel, StuId, StuName, ClassId, Relation, PersonId });
			} else {
				// Returning from inside try still runs finally, which ends the transaction
				// unmarked; nothing has been written at this point.
				return false;
			}

			_db.setTransactionSuccessful();
		} catch (Exception e) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	// 查询所有联系人
	public List<Operator> queryAllOperator() {
		// Reads every row; an empty table gives an empty list.
		Cursor cum = _db.rawQuery("SELECT * FROM operator", new String[] {});
		List<Operator> list = queryOperator(cum);
		cum.close();
		return list;
	}

	//通过id查询联系人
	public Operator queryOperatorById(String PersonId) {
		Cursor cursor = _db.rawQuery("SELECT * FROM operator WHERE PersonId=?",
				new String[] { PersonId });
		Operator operators;
		// With no row for PersonId the cursor is closed and null is returned.
		if (cursor == null || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		} else {
			// Only the first matching row is mapped, with PersonId copied into the Operator's Id.
			operators = new Operator();
			operators
					.setId(cursor.getString(cursor.getColumnIndex("PersonId")));
			operators.setName(cursor.getString(cursor.getColumnIndex("Name")));
			operators.setPicture(cursor.getString(cursor.getColumnIndex("Picture")));
			operators.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
			operators.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
			operators.setStuId(cursor.getString(cursor.getColumnIndex("StuId")));
			operators.setStuName(cursor.getString(cursor.getColumnIndex("StuName")));
			operators.setClassId(cursor.getString(cursor.getColumnIndex("ClassId")));
			operators.setRelation(cursor.getString(cursor.getColumnIndex("Relation")));
		}
		cursor.close();
		return operators;
	}

	/**
	 * True when at least one operator row has this PersonId; the upsert methods use it to choose
	 * update or insert.
	 */
	public boolean queryByFromUsrId1(String PersonId) {

		Cursor cum = _db.rawQuery(
				"SELECT * FROM operator WHERE PersonId=?",
				new String[] { PersonId });
		if (cum != null && cum.getCount() > 0) {
			cum.close();
			return true;
		} else {
			cum.close();
			return false;
		}
	}

	private List<Operator> queryOperator(Cursor cursor) {
		List<Operator> messageList = new ArrayList<Operator>();
		// The cursor starts before the first row, so moveToNext visits each row once; columns are
		// looked up by name, so their order in the table does not matter.
		while (cursor.moveToNext()) {
			Operator operators = new Operator();
			operators
					.setId(cursor.getString(cursor.getColumnIndex("PersonId")));
			operators.setName(cursor.getString(cursor.getColumnIndex("Name")));
			operators.setPicture(cursor.getString(cursor.getColumnIndex("Picture")));
			operators.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
			operators.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
			operators.setStuId(cursor.getString(cursor.getColumnIndex("StuId")));
			operators.setStuName(cursor.getString(cursor.getColumnIndex("StuName")));
			operators.setClassId(cursor.getString(cursor.getColumnIndex("ClassId")));
			operators.setRelation(cursor.getString(cursor.getColumnIndex("Relation")));
			messageList.add(operators);
		}
		return messageList;
	}

	// 关闭数据库
	public void closeDB() {
		// None of the methods here reopens the connection after this.
		_db.close();
	}
}
