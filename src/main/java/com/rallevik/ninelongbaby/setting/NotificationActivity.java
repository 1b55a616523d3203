/*
 * Lets the user switch eight notification categories on or off, each kept as a boolean preference
 * under a fixed key. onCreate reads the stored values into the toggles. onCheckedChanged writes
 * every later change straight back under the same key, so nothing is saved when the screen closes.
 * The listeners are attached before the stored values are applied, so setChecked on a toggle whose
 * state changes writes the value it just read back to the store. Only the back icon is handled in
 * onClick; taps on the toggles reach it but fall into the default branch.
 */
package com.rallevik.ninelongbaby.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView notification_back;
	private ToggleButton tb_communi;
	private ToggleButton tb_teacher_club;
	private ToggleButton tb_notify;
	private ToggleButton tb_teaching_program;
	private ToggleButton tb_safetime_manage;
	private ToggleButton tb_maket_chanel;
	private ToggleButton tb_news_tips;
	private ToggleButton tb_notify_no;

	/**
	 * These copies are only read in onCreate; the toggles and preferences hold the live state
	 * afterwards.
	 */
	private boolean is_tb_communi;
	private boolean is_tb_teacher_club;
	private boolean is_tb_notify;
	private boolean is_tb_teaching_program;
	private boolean is_tb_safetime_manage;
	private boolean is_tb_maket_chanel;
	private boolean is_tb_news_tips;
	private boolean is_tb_notify_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, and initView looks its views up
		// afterwards.
		setContentView(R.layout.notification);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		// Each key here must match the key that onCheckedChanged writes for the same toggle, or a
		// change would not be reloaded.
		is_tb_communi = GlobleApplication.getBPreference("communi");
		is_tb_teacher_club = GlobleApplication.getBPreference("teacher_club");
		is_tb_notify = GlobleApplication.getBPreference("notify");
		is_tb_teaching_program = GlobleApplication.getBPreference("teaching_program");
		is_tb_safetime_manage = GlobleApplication.getBPreference("safetime_manage");
		is_tb_maket_chanel = GlobleApplication.getBPreference("maket_chanel");
		is_tb_news_tips = GlobleApplication.getBPreference("news_tips");
		is_tb_notify_no = GlobleApplication.getBPreference("notify_no");

		// Runs after initListener, so any toggle whose state changes here triggers
		// onCheckedChanged and rewrites the same value.
		tb_communi.setChecked(is_tb_communi);
		tb_teacher_club.setChecked(is_tb_teacher_club);
		tb_notify.setChecked(is_tb_notify);
		tb_teaching_program.setChecked(is_tb_teaching_program);
		tb_safetime_manage.setChecked(is_tb_safetime_manage);
		tb_maket_chanel.setChecked(is_tb_maket_chanel);
		tb_news_tips.setChecked(is_tb_news_tips);
		tb_notify_no.setChecked(is_tb_notify_no);
	}

	private void initListener() {
		// The toggles register a click listener too, but onClick has no case for them; their state
		// is saved only through the checked-change listener.
		notification_back.setOnClickListener(this);
		tb_communi.setOnClickListener(this);
		tb_teacher_club.setOnClickListener(this);
		tb_notify.setOnClickListener(this);
		tb_teaching_program.setOnClickListener(this);
		tb_safetime_manage.setOnClickListener(this);
		tb_maket_chanel.setOnClickListener(this);
		tb_news_tips.setOnClickListener(this);
		tb_notify_no.setOnClickListener(this);

		tb_communi.setOnCheckedChangeListener(this);
		tb_teacher_club.setOnCheckedChangeListener(this);
		tb_notify.setOnCheckedChangeListener(this);
		tb_teaching_program.setOnCheckedChangeListener(this);
		tb_safetime_manage.setOnCheckedChangeListener(this);
		tb_maket_chanel.setOnCheckedChangeListener(this);
		tb_news_tips.setOnCheckedChangeListener(this);
		tb_notify_no.setOnCheckedChangeListener(this);
	}

	private void initView() {
		notification_back = (ImageView) findViewById(R.id.ic_notification_back);
		tb_communi = (ToggleButton) findViewById(R.id.communi);
		tb_teacher_club = (ToggleButton) findViewById(R.id.teacher_club);
		tb_notify = (ToggleButton) findViewById(R.id.notify);
		tb_teaching_program = (ToggleButton) findViewById(R.id.teaching_program);
		tb_safetime_manage = (ToggleButton) findViewById(R.id.safetime_manage);
		tb_maket_chanel = (ToggleButton) findViewById(R.id.maket_chanel);
		tb_news_tips = (ToggleButton) findViewById(R.id.news_tips);
		tb_notify_no = (ToggleButton) findViewById(R.id.notify_no);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ic_notification_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each view id is mapped to the preference key of the same name, and the new state is
		// saved at once. Ids without a case are ignored.
		switch (buttonView.getId()) {
		case R.id.communi:
			GlobleApplication.putPreference("communi", isChecked);
			break;
		case R.id.teacher_club:
			GlobleApplication.putPreference("teacher_club", isChecked);
			break;
		case R.id.notify:
			GlobleApplication.putPreference("notify", isChecked);
			break;
		case R.id.teaching_program:
			GlobleApplication.putPreference("teaching_program", isChecked);
			break;

		case R.id.safetime_manage:
			GlobleApplication.putPreference("safetime_manage", isChecked);
			break;

		case R.id.maket_chanel:
			GlobleApplication.putPreference("maket_chanel", isChecked);
			break;

		case R.id.news_tips:
			GlobleApplication.putPreference("news_tips", isChecked);
			break;

		case R.id.notify_no:
			GlobleApplication.putPreference("notify_no", isChecked);
			break;
		default:
			break;
		}

	}

}
