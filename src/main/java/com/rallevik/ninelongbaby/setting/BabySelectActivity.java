/*
 * Lists the logged-in user's students from the application-wide user object and lets one be
 * picked. The "personid" extra from the launching intent is handed to the list adapter. Tapping a
 * row broadcasts the chosen student's person id with the tag "mybaby", stores that student as the
 * application's current student and closes the screen.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.BabyListAdapter;
import com.rallevik.ninelongbaby.bean.Student;

import java.util.ArrayList;

public class BabySelectActivity extends NetWorkActivity implements View.OnClickListener {

	private BabyListAdapter adapter;

	/**
	 * The same list the adapter renders, so a tapped row's position indexes straight into it.
	 */
	ArrayList<Student> StudentList;

	@ViewInject(R.id.lv_baby)
	private ListView lv_baby;

	@ViewInject(R.id.babayselect_back)
	private ImageView babayselect_back;

	String personid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_select);
		// Listeners are attached before StudentList is filled; the item handler reads the list
		// only when a row is tapped, by which time the assignment below has run.
		initListener();


		Intent intents=getIntent();
		if (intents!=null) {
			// personid stays null when the extra is absent and is passed to the adapter as is.
			personid= intents.getStringExtra("personid");
		}



		StudentList= GlobleApplication.getInstance().user.getStudentList();
		System.out.println("size:"+StudentList.size());

		adapter=new BabyListAdapter(this, StudentList, personid);
		
		lv_baby.setAdapter(adapter);


	}
	

	private void initListener() {

		babayselect_back.setOnClickListener(this);
		lv_baby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header rows are added to this ListView, so the adapter position maps
				// one-to-one onto StudentList.
				Student s= StudentList.get(position);
				Intent intent = new Intent();
				intent.putExtra("studentid", s.getStuPersonId());
				intent.setAction("com.rallevik.ninelongbaby.app.action.GO_TO_MYBABYACTIVITY");
				intent.putExtra("tag", "mybaby");
				sendBroadcast(intent);
				// The choice is stored globally after the broadcast goes out; finish() then
				// returns to the previous screen.
				GlobleApplication.getInstance().student = s;
				finish();
				
			}
		});
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.babayselect_back:
			finish();
			break;

		default:
			break;
		}

	}







}
