/*
 * Stores classshow entries in SQLite and reads them back, each entry being a SendBean. The bean's
 * uniqId links one parent row in the classshow table to its rows in the pictake, student, tagId
 * and content tables, through their classshowid column. addSendBean writes the parent row first
 * and then each child list, and deleteSendBean removes the parent and every child row that shares
 * its uniqId. The read methods rebuild SendBeans from the parent row plus its pictake, student and
 * tag rows, and getActivity/getActivities turn those beans into Activity objects. All methods use
 * the two database handles opened in the constructor.
 */
package com.rallevik.ninelongbaby.excitingmoment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.Material;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.excitingmoment.db.SendDbOpenHelper;
import com.rallevik.ninelongbaby.takepic.PicTake;

import java.util.ArrayList;
import java.util.List;

public class ActivityDao {
    public static final String TABLE_NAME="classshow";
    public static final String TABLE_NAME_CONTENT="content";
    /**
     * The tag table and its tag column are both named "tagId", so TABLE_NAME_TAG and TAGID hold
     * the same string but refer to different things.
     */
    public static final String TABLE_NAME_TAG="tagId";			//用于存储活动的标签
    public static final String TABLE_NAME_STUDENT="student";		
    public static final String TABLE_NAME_PICTAKE="pictake";		//用于存储pictake
    public static final String UNIQID="uniqId";
    public static final String TOKEN="token";
    public static final String REMARKS="remarks";
    public static final String BELONGCLASS="belongClass";
    public static final String ACTIVITYSTYPE="activityStype";
    public static final String ORGID="orgId";
    public static final String CREATEDATE="createDate";
    public static final String PERSONID="personId";
    public static final String PERSONROLE="personRole";
    public static final String CLASSNAME="className";
    public static final String ISSEND  = "isSend";

    public static final String PIGEONHOLE  = "pigeonhole";//归档状态
    public static final String VISIBLERANGE="visibleRange"; //可见范围
    public static final String STATE="state"; //状态
    public static final String SENDSTATE="sendstate";		//发送状态
    public static final String CONTENTSTYLE = "contentStyle";//多媒体类型
    public static final String CONTENTSTYPE = "contentStype";
    public static final String CONTENTURL = "contenturl";
    /**
     * This column appears in every child table and holds the parent's uniqId; it is the only link
     * used to look up and delete child rows.
     */
    public static final String CLASSSHOWID = "classshowid";	//classshow对应的uniqId值
    public static final String STUNAME = "stuName";		
    public static final String STUCLASSID = "stuClassId";		
    public static final String STUPERSONID = "stuPersonId";	
    public static final String TAGID = "tagId";
    public static final String ID = "id";    	
    public static final String RANDOMNAME = "randomName";
    public static final String PICPATH = "picPath";
    public static final String ISSELECT = "isselect";
    public static final String TYPE = "type";
    public static final String CREATETIME = "createTime";
    public static final String CREATETIMELONG = "createtimelong";
    public static final String PATH = "path";
    public static final String HEADERID = "headerid";
    /**
     * The helper and both handles are obtained once in the constructor and kept for the life of
     * this object; no method here closes them.
     */
    private SendDbOpenHelper sendDbOpenHelper;
    private SQLiteDatabase sqLiteDatabaseWrite;
    private SQLiteDatabase sqLiteDatabaseRead;
    public static final int PIC = 0;
    public static final int CAMMER = 1;

    /**
     * Both handles are obtained eagerly, so any create or upgrade work of the helper runs here, on
     * the calling thread, and not on the first query.
     */
    public ActivityDao(Context context){
        sendDbOpenHelper = new SendDbOpenHelper(context);
        sqLiteDatabaseWrite =  sendDbOpenHelper.getWritableDatabase();
        sqLiteDatabaseRead  = sendDbOpenHelper.getReadableDatabase();
    }
    /**
     * Writes one SendBean: the parent classshow row first, then one child row per pictake,
     * student, tag and content item, each tagged with the bean's uniqId. The return value is the
     * row id of the parent insert, which SQLiteDatabase.insert reports as -1 on error. The child
     * inserts run after it, and their results are not returned.
     */
    public synchronized  long addSendBean(SendBean sendBean){
    	long rowId = -1;
    	ContentValues contentValues= new ContentValues();
    	insertSendBean(sendBean,contentValues); 	//1.sendBean
    	rowId = sqLiteDatabaseWrite.insert(TABLE_NAME, null,  contentValues);
        // Child rows are keyed by the bean's uniqId, not by the SQLite rowId returned above,
        // because uniqId is what the getters and deleteSendBean match on.
        insertPicTake(sendBean.getUniqId(),sendBean.getPicTakeList(),contentValues);  //2,pictakeList
        insertStudent(sendBean.getUniqId(),sendBean.getSendStdentList(),contentValues);  //3,student
        insertTag(sendBean.getUniqId(),sendBean.getTagNameList(),contentValues);
        insertContent(sendBean.getUniqId(),sendBean.getContentList(),contentValues);
        return rowId;
    }
    
    /**
     * Writes one content row per Content, holding its URL and type; a null or empty list writes
     * nothing.
     */
    private void insertContent(String classshowid,List<Content> ContentList,ContentValues contentValues){
    	// A fresh ContentValues replaces the caller's, so the parent columns put in by
    	// insertSendBean are not copied into child rows. The one instance is then reused across
    	// iterations, since each iteration overwrites the same keys.
    	contentValues = new ContentValues();
    	if (ContentList!=null&&ContentList.size()>0){
    		for (int i = 0; i < ContentList.size(); i++) {
    			contentValues.put(CLASSSHOWID, classshowid);
    			contentValues.put(CONTENTURL, ContentList.get(i).getContentUrl());
    			contentValues.put(CONTENTSTYPE, ContentList.get(i).getContentStype());
    			sqLiteDatabaseWrite.insert(TABLE_NAME_CONTENT, null, contentValues);
			}
    	}
    }
    /**
     * Writes one tagId row per tag string. Nothing here checks for duplicates, so a tag listed
     * twice is stored twice.
     */
    private void insertTag(String classshowid,List<String> tagList, ContentValues contentValues) {
    	contentValues = new ContentValues();
    	if (tagList!=null&&tagList.size()>0){
    		for (int i = 0; i < tagList.size(); i++) {
    			contentValues.put(CLASSSHOWID, classshowid);
    			contentValues.put(TAGID, tagList.get(i));
    			sqLiteDatabaseWrite.insert(TABLE_NAME_TAG, null, contentValues);
			}
    	}
	}

	/**
	 * Writes one student row per Student, with person id, name and class id next to the parent's
	 * uniqId.
	 */
	private void insertStudent(String classshowid,List<Student> stulist,ContentValues contentValues){
    	contentValues = new ContentValues();
    	if (stulist!=null&&stulist.size()>0){
    		for (int i = 0; i < stulist.size(); i++) {
    			contentValues.put(CLASSSHOWID, classshowid);
    			contentValues.put(STUPERSONID, stulist.get(i).getStuPersonId());
    			contentValues.put(STUNAME, stulist.get(i).getStuName());
    			contentValues.put(STUCLASSID, stulist.get(i).getStuClassId());
    			sqLiteDatabaseWrite.insert(TABLE_NAME_STUDENT, null, contentValues);
			}
    	}
	}

	/**
	 * Copies each PicTake into a pictake row; the id column is filled from the PicTake's own
	 * getId(). A null or empty list writes nothing.
	 */
	private void insertPicTake(String classshowid,List<PicTake> picTakeList,ContentValues contentValues){
    	contentValues  = new ContentValues();
    	if (picTakeList!=null&&picTakeList.size()>0){
    		for (int i = 0; i < picTakeList.size(); i++) {
    			contentValues.put(CLASSSHOWID, classshowid);
    			
    			contentValues.put(ID, picTakeList.get(i).getId());
    			contentValues.put(RANDOMNAME, picTakeList.get(i).getRandomName());
    			contentValues.put(PICPATH, picTakeList.get(i).getPicPath());
    			// Selection is stored as the text "1" or "0". getPicTakes compares it against "1"
    			// when reading, so any other stored value, including null, reads back as not
    			// selected.
    			if (picTakeList.get(i).isSelect()) {
    				contentValues.put(ISSELECT, "1");
				}else {
					contentValues.put(ISSELECT, "0");
				}
    			contentValues.put(TYPE, picTakeList.get(i).getType());
    			contentValues.put(CREATETIME,picTakeList.get(i).getCreateTime());
    			contentValues.put(CREATETIMELONG,picTakeList.get(i).getCreateTimeLong());
    			contentValues.put(PATH, picTakeList.get(i).getPath());
    			contentValues.put(HEADERID, picTakeList.get(i).getHeaderId());
    			sqLiteDatabaseWrite.insert(TABLE_NAME_PICTAKE, null, contentValues);	
			}
    	}
    	
	}

	/**
	 * Fills the caller's ContentValues with the parent columns of one classshow row. Its
	 * uniqId is the key that every lookup and child table uses.
	 */
	private void insertSendBean(SendBean sendBean,ContentValues contentValues){
    	contentValues.put(UNIQID,sendBean.getUniqId());  	//uniqId
    	contentValues.put(TOKEN,sendBean.getToken());
    	contentValues.put(ISSEND,sendBean.getIsSend());
    	contentValues.put(PIGEONHOLE,sendBean.getPigeonhole()); 	//归档状态
    	contentValues.put(VISIBLERANGE,sendBean.getVisibleRange()); 		//可见范围
    	contentValues.put(STATE,sendBean.getState()); 			//状态
    	contentValues.put(PIGEONHOLE,sendBean.getPigeonhole());
    	contentValues.put(VISIBLERANGE,sendBean.getVisibleRange());//可见范围
    	contentValues.put(PERSONID,sendBean.getPersonId());
    	contentValues.put(BELONGCLASS,sendBean.getBelongClass());
    	contentValues.put(ORGID,sendBean.getOrgId());
    	contentValues.put(PERSONROLE,sendBean.getPersonRole());
    	contentValues.put(ACTIVITYSTYPE,sendBean.getActivityStype());
    	contentValues.put(REMARKS,sendBean.getRemarks());
    	contentValues.put(SENDSTATE,sendBean.getSendState());//发送状态
    	// The bean's content type goes into the contentStyle column (CONTENTSTYLE), and
    	// getSendBean reads it back from that same column.
    	contentValues.put(CONTENTSTYLE,sendBean.getContentStype());//内容类型
    	contentValues.put(CLASSNAME,sendBean.getClassName());//班级名称
    	contentValues.put(CREATEDATE,sendBean.getCreateDate());//创建时间
	}
    /**
     * 删除以及关联表的删除
     */
     public synchronized void deleteSendBean(String uniqid){
    	 //删除uniqid对应的数据
    	 sqLiteDatabaseWrite.delete(TABLE_NAME, UNIQID + " = ?", new String[]{uniqid});
    	 //删除pictake中classshow对应的uniqid的数据
    	 sqLiteDatabaseWrite.delete(TABLE_NAME_PICTAKE, CLASSSHOWID + " = ?", new String[]{uniqid});
    	 //删除student中classshow对应的uniqid的数据
    	 sqLiteDatabaseWrite.delete(TABLE_NAME_STUDENT, CLASSSHOWID + " = ?", new String[]{uniqid});
    	 // Tag and content rows are deleted the same way as pictake and student rows, so
    	 // afterwards no table keeps a row for uniqid. An unknown uniqid simply affects no rows.
    	 sqLiteDatabaseWrite.delete(TABLE_NAME_TAG, CLASSSHOWID + " = ?", new String[]{uniqid});
    	 sqLiteDatabaseWrite.delete(TABLE_NAME_CONTENT, CLASSSHOWID + " = ?", new String[]{uniqid});
         
     }
	/**
	 * 根据唯一标识更新发送状态
	 */
    public synchronized void updateSendBean(SendBean sendBean,String state){
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(SENDSTATE, state);
    	// A null sendBean binds NULL as uniqId, and in SQL "uniqId = NULL" is never true, so the
    	// update then matches no row instead of throwing.
    	String uniqId = sendBean != null ? sendBean.getUniqId() : null;
    	// Only the sendstate column of rows with a matching uniqId changes; no other column and no
    	// child table is touched.
    	sqLiteDatabaseWrite.execSQL("update classshow set sendstate = ? where uniqId = ?", new String[]{state, uniqId});
    }

    /**
     * 根据传入的参数（条件查询）
     */
    public SendBean getSendBean(String uniqId){	
    	// Fills one SendBean from the classshow row(s) for uniqId. If several rows match, each
    	// overwrites the same bean, so the last row's values win. If none match, the bean returned
    	// has had no setter called rather than being null.
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from classshow where uniqId = ? ", new String[]{uniqId});
    	if (null!=cursor) {
        	SendBean sendBean = new SendBean();
    		while(cursor.moveToNext()){
    			sendBean.setUniqId(cursor.getString(cursor.getColumnIndex(UNIQID)));
    			sendBean.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
    			sendBean.setIsSend(cursor.getString(cursor.getColumnIndex(ISSEND)));
    			sendBean.setPigeonhole(cursor.getString(cursor.getColumnIndex(PIGEONHOLE)));
    			sendBean.setVisibleRange(cursor.getString(cursor.getColumnIndex(VISIBLERANGE)));
    			sendBean.setState(cursor.getString(cursor.getColumnIndex(STATE)));
    			sendBean.setPersonId(cursor.getString(cursor.getColumnIndex(PERSONID)));
    			sendBean.setBelongClass(cursor.getString(cursor.getColumnIndex(BELONGCLASS)));
    			sendBean.setOrgId(cursor.getString(cursor.getColumnIndex(ORGID)));
    			sendBean.setPersonRole(cursor.getString(cursor.getColumnIndex(PERSONROLE)));
    			sendBean.setActivityStype(cursor.getString(cursor.getColumnIndex(ACTIVITYSTYPE)));
    			sendBean.setRemarks(cursor.getString(cursor.getColumnIndex(REMARKS)));
    			sendBean.setSendState(cursor.getString(cursor.getColumnIndex(SENDSTATE)));
    			sendBean.setSendState(cursor.getString(cursor.getColumnIndex(SENDSTATE)));
    			sendBean.setContentStype(cursor.getString(cursor.getColumnIndex(CONTENTSTYLE)));
    			sendBean.setClassName(cursor.getString(cursor.getColumnIndex(CLASSNAME)));
    			sendBean.setCreateDate(cursor.getString(cursor.getColumnIndex(CREATEDATE)));     			
    			// Child lists come from further queries keyed by the uniqId just read, so each
    			// matching row costs three more queries while this cursor stays open.
    			sendBean.setPicTakeList(getPicTakes(sendBean.getUniqId()));	//设置pictake
    			sendBean.setSendStdentList(getStudents(sendBean.getUniqId()));//设置student
    			sendBean.setTagNameList(getTagId(sendBean.getUniqId()));	//设置tag
    		}
    		if (cursor != null) {
    	        cursor.close();
    	    }
    		return sendBean;
    	}
		return null;
    	
    }
    /**
     *获取所有classshow类型的数据
     */
    public List<SendBean> getSendBeans(){
    	// Applies the same mapping as getSendBean, but creates a new SendBean for each classshow
    	// row, in the order the query returns them. Each row triggers three child queries, so N
    	// entries cost 3N+1 queries. An empty table gives an empty list.
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from classshow", null);
    	List<SendBean> allSendBeans = null;
    	SendBean sendBean;
    	if (null!=cursor) {
    		allSendBeans =  new ArrayList<SendBean>();
    		while(cursor.moveToNext()){
        		sendBean = new SendBean();
    			sendBean.setUniqId(cursor.getString(cursor.getColumnIndex(UNIQID)));
    			sendBean.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
    			sendBean.setIsSend(cursor.getString(cursor.getColumnIndex(ISSEND)));
    			sendBean.setPigeonhole(cursor.getString(cursor.getColumnIndex(PIGEONHOLE)));
    			sendBean.setVisibleRange(cursor.getString(cursor.getColumnIndex(VISIBLERANGE)));
    			sendBean.setState(cursor.getString(cursor.getColumnIndex(STATE)));
    			sendBean.setPersonId(cursor.getString(cursor.getColumnIndex(PERSONID)));
    			sendBean.setBelongClass(cursor.getString(cursor.getColumnIndex(BELONGCLASS)));
    			sendBean.setOrgId(cursor.getString(cursor.getColumnIndex(ORGID)));
    			sendBean.setPersonRole(cursor.getString(cursor.getColumnIndex(PERSONROLE)));
    			sendBean.setActivityStype(cursor.getString(cursor.getColumnIndex(ACTIVITYSTYPE)));
    			sendBean.setRemarks(cursor.getString(cursor.getColumnIndex(REMARKS)));
    			sendBean.setSendState(cursor.getString(cursor.getColumnIndex(SENDSTATE)));
    			sendBean.setSendState(cursor.getString(cursor.getColumnIndex(SENDSTATE)));
    			sendBean.setContentStype(cursor.getString(cursor.getColumnIndex(CONTENTSTYLE)));
    			sendBean.setClassName(cursor.getString(cursor.getColumnIndex(CLASSNAME)));
    			sendBean.setCreateDate(cursor.getString(cursor.getColumnIndex(CREATEDATE)));     			
    			sendBean.setPicTakeList(getPicTakes(sendBean.getUniqId()));	//设置pictake
    			sendBean.setSendStdentList(getStudents(sendBean.getUniqId()));//设置student
    			sendBean.setTagNameList(getTagId(sendBean.getUniqId()));	//设置tag
    			allSendBeans.add(sendBean);
    		}
			if (cursor != null) {
		        cursor.close();
		    }
    		return allSendBeans;
    	}
    	return allSendBeans;
    }
    /**
     * 获取content
     */
    private List<Content> getContents(String uniqId){
    	List<Content> contentList= new ArrayList<Content>();
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from content where "+CLASSSHOWID+"=? ", new String[]{uniqId});
        while (cursor.moveToNext()) {
        	Content content = new Content();
		}
        if (cursor != null) {
	        cursor.close();
	    }	
    	return contentList;
    }
    /**
     *根据唯一标识查询标签id
     */
    private List<String> getTagId(String uniqId){
    	// Collects the tag strings of the tagId rows for uniqId; an unknown uniqId gives an empty
    	// list, never null.
    	List<String> stringlist= new ArrayList<String>();
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from tagId where "+CLASSSHOWID+"=? ", new String[]{uniqId});
        while (cursor.moveToNext()) {
        	stringlist.add(cursor.getString(cursor.getColumnIndex(TAGID)));
		}
        if (cursor != null) {
	        cursor.close();
	    }	
    	return stringlist;
    }

    /**
     * 获取uniqId对应的student
     */
    private List<Student> getStudents(String uniqId){
    	// Rebuilds one Student per student row of uniqId; an empty list is returned when there are
    	// none.
    	List<Student> sendStdentList = new ArrayList<Student>();
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from student where "+CLASSSHOWID+"=? ", new String[]{uniqId});
    	while (cursor.moveToNext()) {
    		Student student = new Student();
    		student.setStuPersonId(cursor.getString(cursor.getColumnIndex(STUPERSONID)));
    		student.setStuClassId(cursor.getString(cursor.getColumnIndex(STUCLASSID)));
    		student.setStuName(cursor.getString(cursor.getColumnIndex(STUNAME)));
			sendStdentList.add(student);
		}
        if (cursor != null) {
	        cursor.close();
	    }
    	return sendStdentList;
    	
    }
    
    /**
     * 获取uniqId对应的pictake
     */
    private List<PicTake> getPicTakes(String uniqId){
    	// Rebuilds one PicTake per pictake row of uniqId. id and type are read with getInt and
    	// createtimelong and headerid with getLong, so the values come back as numbers whatever
    	// form they were stored in.
    	List<PicTake> picTakeList= new ArrayList<PicTake>();
    	Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from pictake where "+CLASSSHOWID+"=? ", new String[]{uniqId});
        PicTake picTake;
        int id;
        
        while (cursor.moveToNext()) {
        	picTake = new PicTake();
        	id = cursor.getInt(cursor.getColumnIndex(ID));
        	picTake.setId(id);
        	picTake.setRandomName(cursor.getString(cursor.getColumnIndex(RANDOMNAME)));
        	picTake.setPicPath(cursor.getString(cursor.getColumnIndex(PICPATH)));
        	String isSelect = cursor.getString(cursor.getColumnIndex(ISSELECT));
        	// Only the exact text "1" counts as selected; this mirrors the "1"/"0" encoding used
        	// in insertPicTake.
        	if ("1".equals(isSelect)) {
        		picTake.setSelect(true);
			}else {
				picTake.setSelect(false);
        	}
        	picTake.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
        	picTake.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATETIME)));
        	picTake.setCreateTimeLong(cursor.getLong(cursor.getColumnIndex(CREATETIMELONG)));
        	picTake.setPath(cursor.getString(cursor.getColumnIndex(PATH)));
        	picTake.setHeaderId(cursor.getLong(cursor.getColumnIndex(HEADERID)));
        	picTakeList.add(picTake);
		}
        if (cursor != null) {
	        cursor.close();
	    }	
    	return picTakeList;
    }
   
	/**
	 * 获取所有的唯一标识的Id
	 */
	public synchronized List<String> getAllUniqId(){
    	// Reads every classshow row but keeps only uniqId, one entry per row in query order, so
    	// rows that share a uniqId give repeated entries. An empty table yields an empty list.
    	List<String> uniqIds =null;
    	 Cursor cursor = sqLiteDatabaseRead.rawQuery("select * from "+TABLE_NAME, null);
    	if (null!=cursor) {
    		uniqIds = new ArrayList<String>();
    		 while (cursor.moveToNext()) {
    			 String uniqIdStr=cursor.getString(cursor.getColumnIndex(UNIQID));
    			 uniqIds.add(uniqIdStr);
    		}
    		 if (cursor != null) {
    		        cursor.close();
    		    }
    		 return uniqIds;
		}
    	return uniqIds;
    }

    /**
     * Maps one stored entry to an Activity. The activity type, class name, date, creator fields,
     * send state and uniqId are copied across, remarks become the activity content, and the
     * material list is built by getMaterials from the pictake list.
     */
    public Activity getActivity(String uniqId){
    	 SendBean sendBean = getSendBean(uniqId);
    	 Activity activity = new Activity();
    	 activity.setClassStype(sendBean.getActivityStype());
    	 activity.setClassName(sendBean.getClassName());
    	 activity.setCreateDate(sendBean.getCreateDate());
    	 activity.setCreatePersonId(sendBean.getPersonId());
    	 activity.setCreatePerson(sendBean.getPerson());
    	 activity.setCrePersonRole(sendBean.getPersonRole());
    	 activity.setActivityContent(sendBean.getRemarks());
    	 activity.setMaterialList(getMaterials(sendBean));
    	 activity.setSendState(sendBean.getSendState());
    	 activity.setUniqId(sendBean.getUniqId());
    	return activity;
    }
    
    /**
     * Applies the getActivity mapping to every bean from getSendBeans, keeping their order; an
     * empty table gives an empty list.
     */
    public List<Activity> getActivities(){
    	List<Activity> activities = new ArrayList<Activity>();
    	Activity activity;
    	SendBean sendBean ;
    	List<SendBean> sendBeans;
    	sendBeans = getSendBeans();
    	for (int i = 0; i < sendBeans.size(); i++) {
    		sendBean = sendBeans.get(i);  
    	 activity = new Activity();
    	 activity.setClassStype(sendBean.getActivityStype());
    	 activity.setClassName(sendBean.getClassName());
    	 activity.setCreateDate(sendBean.getCreateDate());
    	 activity.setCreatePersonId(sendBean.getPersonId());
    	 activity.setCreatePerson(sendBean.getPerson());
    	 activity.setCrePersonRole(sendBean.getPersonRole());
    	 activity.setActivityContent(sendBean.getRemarks());
    	 activity.setMaterialList(getMaterials(sendBean));
    	 activity.setSendState(sendBean.getSendState());
    	 activity.setUniqId(sendBean.getUniqId());
    	 activities.add(activity);
		}
    	return activities;
    }

	private List<Material> getMaterials(SendBean sendBean) {
		List<Material> materials = new ArrayList<Material>();
		List<PicTake> picTakeslist = sendBean.getPicTakeList();
		Material material;
		if (picTakeslist!=null&&picTakeslist.size()>0) {
			for (int i = 0; i < picTakeslist.size(); i++) {
				material = new Material() ;
				material.setMaterialId(null);
				material.setMaterialState(null);
				material.setContent("file:/"+picTakeslist.get(i).getPicPath());
				material.setContentStype(sendBean.getContentStype());
				material.setVideoFirstUrl("");
				material.setVideoTime(picTakeslist.get(i).getCreateTime());
				materials.add(material);
				
			}
		}
		return materials;
	}
    
    
}
