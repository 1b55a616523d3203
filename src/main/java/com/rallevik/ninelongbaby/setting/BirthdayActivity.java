/*
 * Lets the user pick a student's birth date and submit it through KJManager. The "birthday" extra
 * arrives in the yyyy年MM月dd日 display form. It fills the text field and is also converted to the
 * compact yyyyMMdd form kept in oldBirthStr. The date picker writes both forms when a date is
 * chosen. The confirm button rejects future dates, closes without a request when nothing new was
 * chosen, and otherwise sends the change for the application's current student. A successful reply
 * saves the compact value to PersonInfoCache and returns the displayed text as the activity
 * result.
 */
package com.rallevik.ninelongbaby.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.bean.UpdatePersonInfoResponse;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.storage.sp.PersonInfoCache;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 设置生日界面
 */
public class BirthdayActivity extends NetWorkActivity implements View.OnClickListener{
	
	@ViewInject(R.id.et_birthday)
	private EditText et_birthday;
	
	@ViewInject(R.id.birthday_back)
	private ImageView birthday_back;
	
	@ViewInject(R.id.btn_queding)
	private Button btn_queding;
	
	private KJManager kjManager;
	
	/**
	 * 日期选择器
	 */
	private DatePickerDialog dateDialog;
	
	/**
	 * yyyy年MM月dd日
	 */
	private SimpleDateFormat sdf1;
	
	/**
	 * 年月日
	 */
	private SimpleDateFormat sdf2;
	
	Calendar c;

	/**
	 * Raw extra in display form; oldBirthStr holds the same day in yyyyMMdd form so it can be
	 * compared with newBirthStr.
	 */
	String oldbirth = "";
	
	String oldBirthStr = "";
	
	String newBirthStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.birthday);
		
		kjManager = new KJManager(this);
		
		initListener();
		
		//初始化时间格式化器
		sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
		sdf2 = new SimpleDateFormat("yyyyMMdd");

		//初始化当前时间
		c = Calendar.getInstance();
		
		// Defaults to today, so the picker opens on the current date when no birthday was passed
		// in or it fails to parse.
		Date date = new Date();
		oldbirth = getIntent().getStringExtra("birthday");
		
		if(!TextUtils.isEmpty(oldbirth)){
			et_birthday.setText(oldbirth);
			try {
				date = sdf1.parse(oldbirth);
				oldBirthStr = sdf2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The calendar must be set before initdateDialog, because the dialog copies its initial
		// year, month and day from c when it is built.
		c.setTime(date);
		initdateDialog();
		
	}

	private void initListener() {
		et_birthday.setOnClickListener(this);
		birthday_back.setOnClickListener(this);
		btn_queding.setOnClickListener(this);
	}

	/**
	 * 创建日期对话框
	 */
	void initdateDialog(){
		dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				// The picker's month is zero-based like Calendar's, so it passes through
				// unchanged; the same instant then feeds both formats.
				c.set(year, month, dayOfMonth);
				newBirthStr = sdf2.format(c.getTime());
				et_birthday.setText(sdf1.format(c.getTime()));
			}
		}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH) // 传入天数
		);
	}

	@Override
	public void onClick(View v) {
		Date date;
		switch (v.getId()) {
		case R.id.birthday_back:
			finish();
			break;

		case R.id.btn_queding:
			// If newBirthStr is empty or unparsable, date stays at now, the future check passes
			// and the empty case is handled by the test that follows.
			date = new Date();
			try {
				date = sdf2.parse(newBirthStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Compared as millisecond timestamps; a chosen date later than now shows a toast and
			// keeps the screen open.
			if (date.getTime() > (new Date()).getTime()) {  
				Toast.makeText(getApplicationContext(), "设置的出生年月不能大于当前日期", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Both strings use yyyyMMdd, so equal text means the same day and no request is
			// needed.
			if(TextUtils.isEmpty(newBirthStr) || oldBirthStr.equalsIgnoreCase(newBirthStr)){
				// 返回上一页面，不做任何操作
				finish();
				break;
			}
			updateBirth();
			break;

		case R.id.et_birthday:
			dateDialog.show();
			break;
		}
	}
	
	/**
	 * 保存生日
	 */
	public void updateBirth(){
		// Falls back to an empty id when no current student is set; that empty id is still passed
		// to KJManager.
		String stuPersonId = "";
		if(GlobleApplication.getInstance().student != null){
			stuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
		}
		kjManager.updateBirth(stuPersonId,newBirthStr, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_UPDATE_BIRTHDAY:
			UpdatePersonInfoResponse updatePersonInfoResponse= (UpdatePersonInfoResponse) result;
			if(updatePersonInfoResponse!=null){
				ToastUtil.show(mContext, "出生年月修改成功");
				PersonInfoCache personInfoCache=new PersonInfoCache(mContext);
				// The cache keeps the compact yyyyMMdd form, while the result intent below carries
				// the display form taken from the text field.
				personInfoCache.Birth=newBirthStr;
				personInfoCache.save();
				Intent intent = new Intent();
				intent.putExtra("birthday", et_birthday.getText().toString().trim());
				setResult(RESULT_OK, intent);
		        finish();
			}
			
			break;
		}
		super.onSuccessed(result, where);
	}

	@Override
	public void onFailured(BaseEntity result, int where) {
		super.onFailured(result, where);
	}
	
}
