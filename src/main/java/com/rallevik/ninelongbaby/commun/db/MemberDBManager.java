/*
 * Stores parent members and their linked student in groupParentMember and groupStusMember, and
 * reads them back as Operator objects. One writable connection opened in the constructor is shared
 * by every method until closeDB. add inserts a new parent with an optional student row, or sends
 * an existing Id to updateIsfriendById. getOperatorById looks a parent up by its own Id, or else
 * by a linked student's Id.
 */
package com.rallevik.ninelongbaby.commun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevik.ninelongbaby.bean.Operator;
import com.rallevik.ninelongbaby.newbeans.Stus;

public class MemberDBManager {

	 private MemberDBHelper _helper;
	 private SQLiteDatabase _db;

	public MemberDBManager(Context context) {
		_helper = new MemberDBHelper(context);
		_db = _helper.getWritableDatabase();
	}

	/**
	 * add Members
	 * 
	 * @param member
	 */
	public void add(final Operator member) {
		if (member != null) {
			_db.beginTransaction();
			try {
				// An existing Id is updated in place instead of inserted, so repeated adds keep
				// one parent row.
				boolean hasChat = queryByFromUsrId2(member.getId());
				if (hasChat) {
					updateIsfriendById(member);
				} else {
					_db.execSQL(
							"INSERT INTO groupParentMember (Id, Name, Picture, Phone, Tel, Stype)"
									+ " VALUES(?, ?, ?, ?, ?, ?)",
							new Object[] { member.getId(),
									member.getName(),
									member.getPicture(), member.getPhone(),
									member.getTel(), member.getStype() });
					// The student row is keyed by the parent's Id; a member without Stus gets only
					// the parent row.
					if (member.getStus() != null) {
						_db.execSQL(
								"INSERT INTO groupStusMember (Id, StuId, StuName)"
										+ " VALUES(?, ?, ?)",
								new Object[] {member.getId(), member.getStus().getStuId(),
										member.getStus().getStuName() });
					}
				}
				// Exceptions are printed and swallowed; without this mark, endTransaction rolls
				// back both inserts.
				_db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				_db.endTransaction();
			}
		}
	}

	/**
	 * Returns true when at least one groupParentMember row has the given Id; the row contents are
	 * not read.
	 */
	public boolean queryByFromUsrId2(String PersonId) {
		Cursor cum = _db.rawQuery(
				"SELECT * FROM groupParentMember WHERE Id=?",
				new String[] { PersonId });
		if (cum != null && cum.getCount() > 0) {
			cum.close();
			return true;
		} else {
			cum.close();
			return false;
		}
	}

	/**
	 * update a member and its student by Id
	 * 
	 * @param operator
	 * @return
	 */
	public boolean updateIsfriendById(final Operator operator) {
		// Called from add, this is a nested transaction; if it ends unmarked, Android also rolls
		// back the outer one. Any exception yields false.
		boolean isSucess = true;
		_db.beginTransaction();
		try {

			_db.execSQL(
					"update groupParentMember set Name=?,Picture=?,Phone=?,Tel=?,Stype=? where Id=?",
					new Object[] { operator.getName(),
							operator.getPicture(), operator.getPhone(),
							operator.getTel(), operator.getStype(), operator.getId() });
			if (operator.getStus() != null) {
				_db.execSQL(
						"update groupStusMember set StuId=?,StuName=? where Id=?",
						new Object[] { operator.getStus().getStuId(),
								operator.getStus().getStuName(), operator.getId() });
			}
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			isSucess = false;
		} finally {
			_db.endTransaction();
		}
		return isSucess;
	}

	public Operator getOperatorById(String id) {
		Operator operator = null;
		// Reopens the shared connection if closeDB was called earlier, so this lookup still works
		// after a close.
		if(!_db.isOpen()){	
		   _db = _helper.getWritableDatabase();
		}
		Cursor cursor = _db.rawQuery("select * from groupParentMember a where a.Id=?", new String[]{id});
		if (cursor.moveToFirst()) {
			operator = setEntity(operator, cursor);
			cursor.close();
			cursor = _db.rawQuery("select * from groupStusMember a where a.Id=?",
					new String[]{id});
			if (cursor.moveToFirst()) {
				Stus student = new Stus();
				student.setStuId(cursor.getString(cursor
						.getColumnIndex("StuId")));
				student.setStuName(cursor.getString(cursor
						.getColumnIndex("StuName")));
				operator.setStus(student);
			}
		} else {
			// No parent has this Id, so id is tried as a student's StuId and the parent is found
			// through the join on Id; if that also fails, null is returned.
			cursor.close();
			cursor = _db.rawQuery("select * from groupParentMember a,groupStusMember b where b.StuId=? and b.Id=a.Id",new String[]{id});
			if (cursor.moveToFirst()) {
				operator = setEntity(operator, cursor);
				Stus student = new Stus();
				student.setStuId(cursor.getString(cursor
						.getColumnIndex("StuId")));
				student.setStuName(cursor.getString(cursor
						.getColumnIndex("StuName")));
				operator.setStus(student);
			}
		}
		cursor.close();
		return operator;
	}
	
	/**
	 * Builds a fresh Operator from the cursor's current row; the argument passed in is replaced,
	 * not filled.
	 */
	private  Operator setEntity(Operator operator,Cursor cursor){
		operator = new Operator();
		operator.setId(cursor.getString(cursor.getColumnIndex("Id")));
		operator.setName(cursor.getString(cursor.getColumnIndex("Name")));
		operator.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
		operator.setPicture(cursor.getString(cursor.getColumnIndex("Picture")));
		operator.setStype(cursor.getString(cursor.getColumnIndex("Stype")));
		operator.setTel(cursor.getString(cursor.getColumnIndex("Tel")));
		return operator;
	}
	
	/**
	 * close database
	 */
	public void closeDB() {
		// Closes the shared connection; only getOperatorById reopens it.
		_db.close();
	}
}
