/*
 * Shows one group member's picture, name, mobile number and landline, read from the Serializable
 * extra groupMember. onCreate reads the extra, binds the views in initViews, then fills them in
 * setViews, which needs the views bound first. A number row that has a value opens the phone
 * dialer with that number when tapped. An empty row shows only its label and has no tap action.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.newbeans.GroupMember;
import com.rallevik.ninelongbaby.widget.CircleImageView;

public class GroupMemberInfoActivity extends BaseActivity { 
	
	private CircleImageView img_communi_person;
	private GroupMember groupMember;
	private TextView tv_role;
	private TextView tv_class;
	private TextView mobile;
	private TextView tel;
	
	private RelativeLayout mobileLayout;
	private RelativeLayout telLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting1);
		
		// Null when the starting intent has no groupMember extra; setViews then shows only the
		// empty labels.
		groupMember = (GroupMember) getIntent().getSerializableExtra("groupMember");
		
		initViews();
		setViews();
	}
	
	private void setViews() {
		// The class line is hidden for every member, whether or not data arrived.
		tv_class.setVisibility(View.INVISIBLE);
		if(groupMember!=null){
			if(!TextUtils.isEmpty(groupMember.getPicture())){
				imageLoader.displayImage(groupMember.getPicture(),img_communi_person,options);
			}
			if(!TextUtils.isEmpty(groupMember.getName())){
				tv_role.setText(groupMember.getName());
			} else {
				tv_role.setText("");
			}
			if(!TextUtils.isEmpty(groupMember.getPhone())){
				mobile.setText("手机："+groupMember.getPhone());
				// The listener is attached only when a mobile number exists, so an empty mobile
				// row gets no tap handler from this code.
				mobileLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
                    	// ACTION_DIAL opens the dialer with the number filled in but does not
                    	// place the call, so the user still confirms it.
                    	intent.setAction(Intent.ACTION_DIAL);
                    	intent.setData(Uri.parse("tel:" + groupMember.getPhone()));
                    	startActivity(intent);
					}
				});
			} else {
				mobile.setText("手机：");
			}
			if(!TextUtils.isEmpty(groupMember.getTel())){
				tel.setText("电话："+groupMember.getTel());
				telLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
                    	intent.setAction(Intent.ACTION_DIAL);
                    	intent.setData(Uri.parse("tel:" + groupMember.getTel()));
                    	startActivity(intent);
					}
				});
			} else {
				tel.setText("电话：");
			}
		} else {
			mobile.setText("手机：");
			tel.setText("电话：");
			tv_role.setText("");
		}
	}

	private void initViews() {
		img_communi_person = (CircleImageView) findViewById(R.id.img_communi_person);
		tv_role = (TextView) findViewById(R.id.tv_role);
		tv_class = (TextView) findViewById(R.id.tv_class);
		mobile = (TextView) findViewById(R.id.mobile);
		tel = (TextView) findViewById(R.id.tel);
		
		mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
		telLayout = (RelativeLayout) findViewById(R.id.telLayout);
	}

	/**
	 * Public with one View parameter, the shape that a layout's android:onClick handler needs; it
	 * simply closes the screen.
	 */
	public void back(View view) {
		finish();
	}

}
