/*
 * Shows a version-update prompt that cannot be cancelled by touch. s_foceClose chooses between
 * forced and optional mode. In forced mode, "not now" shows a toast and ends the process after a
 * second, "update now" starts UpdateService and sends the task to the background, and the back key
 * is swallowed. In optional mode, "not now" just dismisses the dialog. setForceClose must be
 * called before the user taps a button for the mode to apply.
 */
package com.rallevik.ninelongbaby.versionupdate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;

public class SetVersionUpdateDiaLog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	private Button btn_noupdate;
	private Button btn_nowupdate;
	private TextView tv_information; // 新版本说明
	private TextView TV_versionname; // 版本号
	/**
	 * Only the exact string "0" counts as forced, so any other value, including null, behaves as
	 * optional.
	 */
	private String s_foceClose = "1"; // 是否强制关闭 0：强制关闭；1：非强制关闭
	private GlobleApplication appConfig = null;

	public SetVersionUpdateDiaLog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
		appConfig = GlobleApplication.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_set_versonupdate);
		setCancelable(false); // 不许取消Dialog对话框
		init();
		onclick();
	}

	private void init()
	{
		btn_noupdate = (Button) findViewById(R.id.btn_noupdate);
		btn_nowupdate = (Button) findViewById(R.id.btn_nowupdate);

		tv_information = (TextView) findViewById(R.id.tv_information);
		TV_versionname = (TextView) findViewById(R.id.tv_verson);
	}

	private void onclick()
	{
		btn_noupdate.setOnClickListener(this);
		btn_nowupdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_noupdate:
				if (!"0".equals(s_foceClose))// 非强制关闭
				{
					dismiss();
				}
				else
				{
					Toast.makeText(context, "只有更新最新版本后才能继续使用！", Toast.LENGTH_LONG).show();
					// The delay gives the toast time on screen before System.exit and killProcess
					// end the app.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}, 1000);

				}
				break;
			case R.id.btn_nowupdate:
				dismiss();
				// The download URL comes from the "llbversonnet" preference and is passed to
				// UpdateService as the "downurl" extra.
				String updateurl = GlobleApplication.getStringPreference("llbversonnet", "");
				System.out.println("---------22222222222---------" + updateurl);
				Intent updateIntent = new Intent(context, UpdateService.class);
				updateIntent.putExtra("downurl", updateurl);
				context.startService(updateIntent);


				// moveTaskToBack casts context to Activity, so forced mode needs the dialog to be
				// built with an Activity context.
				if ("0".equals(s_foceClose))
				{
					Toast.makeText(context, "正在下载最新版本,升级后才能继续使用！", Toast.LENGTH_LONG).show();
					((Activity) context).moveTaskToBack(true);
				}
				else
				{
					Toast.makeText(context, "正在下载最新版本！", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 设置是否强制关闭
	 * 
	 * @param aForceClose
	 *            0：强制关闭；1：非强制关闭
	 */
	public void setForceClose(String aForceClose)
	{
		s_foceClose = aForceClose;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ("0".equals(s_foceClose))
			{
				return true;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}

		}
		// Keys other than back return false without calling the superclass.
		return false;
	}

}
