/*
 * Application subclass holding app-wide state in public fields, plus static preference helpers.
 * onCreate sets the static instance and opens the preferences file. It then copies the screen size
 * into Constant, initializes the image loader library and the statistics helper, and finally
 * creates and initializes the chat helper. getInstance returns null until onCreate has run.
 * Resource addresses come from getIPPort, which falls back to the server list in the login
 * response.
 */
package com.rallevik.ninelongbaby;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevik.ninelongbaby.base.DemoHXSDKHelper1;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.utils.StatisticUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用程序入口：保存登录用户、当前孩子和服务器地址等全局状态
 */
public class GlobleApplication extends Application {

	private static GlobleApplication instance;

	/**
	 * Starts null and is opened in onCreate, so every static preference helper below depends on
	 * the application having been created.
	 */
	public static SharedPreferences sharedPreferences;

	/** 后台任务线程池 */
	public ExecutorService es = Executors.newFixedThreadPool(3);

	/** 登录返回的用户信息 */
	public LoginResponse user;

	/** 当前选中的孩子 */
	public Student student;

	/**
	 * Starts as an empty string, not null, until setPersonId assigns it.
	 */
	public String personId = "";

	/** 当前服务器地址 */
	public String url = Constant.BASE_URL;

	public String userName;

	public String password;

	/** 家长姓名，为空时下单用登录名 */
	public String personName;

	/** 频道访问统计 */
	public StatisticUtils mStatisticUtils;

	/** 环信 */
	public DemoHXSDKHelper1 hxSDKHelper;

	public boolean isConflict = false;

	public boolean isConnect = false;

	/** 已登录环信 */
	public boolean iMLogin = false;

	/** 正在聊天界面 */
	public boolean isChatting = false;

	/**
	 * Chooses which login-provided server entry getIPPort uses; it is compared case-insensitively
	 * with each entry's environment.
	 */
	private String whereServer = "p";

	private String IPPort = "";

	private int candyCount;

	private UserVipInfoResp userVipInfoResp;

	public static GlobleApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sharedPreferences = getSharedPreferences("ninelongbaby", Context.MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Recorded before any image work, because the local ImageLoader wrapper decodes to these
		// bounds.
		Constant.screenW = dm.widthPixels;
		Constant.screenH = dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mStatisticUtils = new StatisticUtils(this);
		hxSDKHelper = new DemoHXSDKHelper1(this);
		hxSDKHelper.onInit(this);
	}

	public static void putPreference(String key, boolean value) {
		// commit writes synchronously, so each put blocks the calling thread until the value is
		// stored.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static void putPreference(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static boolean getBPreference(String key) {
		// A key that was never written reads as true, not false.
		return sharedPreferences.getBoolean(key, true);
	}

	public static String getStringPreference(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public static void putIntPreference(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static int getIntPreference(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	/** 版本号，随请求的 ClientIP 上送 */
	public String getVersion() {
		try {
			// The version name, or an empty string when the package lookup fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getUserName() {
		return userName;
	}

	/** 环信登录成功（CommunicationAcitivity.hxLogin）时记下环信帐号；登录名 userName 不变 */
	public void setUserName(String userName) {
		iMLogin = true;
	}

	/** 环信密码（登录密码的摘要），登录密码 password 不变 */
	public void setPassword(String password) {
	}

	public String getUrl() {
		return url;
	}

	public String getWhereServer() {
		return whereServer;
	}

	public void setWhereServer(String whereServer) {
		this.whereServer = whereServer;
	}

	/** 图片等资源的地址前缀：未单独设置时取登录返回的当前服务器的 IPPort */
	public String getIPPort() {
		// A stored IPPort is returned as is. Otherwise the first login entry whose environment
		// matches whereServer wins; for example, "p" matches an entry with environment "P". With
		// no match or no login response, the stored value, empty by default, is returned.
		if (TextUtils.isEmpty(IPPort) && user != null && user.getIPPortList() != null) {
			for (LoginResponse.IPPortInfo info : user.getIPPortList()) {
				if (whereServer.equalsIgnoreCase(info.getEnvironment())) {
					return info.getIPPort();
				}
			}
		}
		return IPPort;
	}

	public void setIPPort(String IPPort) {
		this.IPPort = IPPort;
	}

	public int getCandyCount() {
		return candyCount;
	}

	public void setCandyCount(String candyNum) {
		// Empty or null gives 0, and "12" stores 12. A non-numeric string makes parseInt throw
		// NumberFormatException, and the count keeps its old value.
		this.candyCount = TextUtils.isEmpty(candyNum) ? 0 : Integer.parseInt(candyNum);
	}

	public UserVipInfoResp getUserVipInfoResp() {
		return userVipInfoResp;
	}

	public void setUserVipInfoResp(UserVipInfoResp userVipInfoResp) {
		this.userVipInfoResp = userVipInfoResp;
	}

	/** 好友列表 */
	public Map<String, User> getContactList() {
		// Delegates to the chat helper created in onCreate, so this fails if called before the
		// application starts.
		return hxSDKHelper.getContactList();
	}

	/** 退出环信 */
	public void logout(EMCallBack callback) {
		hxSDKHelper.logout(callback);
	}
}
