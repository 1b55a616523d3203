/*
 * Reports whether the installed versionCode is greater than the one last stored under the
 * "version" preference, which defaults to 1. When it is, the new code is stored, so a given
 * upgrade returns true only on the first call.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rallevik.ninelongbaby.GlobleApplication;

public class VersionUtil
{

	/*
	 * 判断当前app的版本号是否比上次记录的更新，是则记录新版本号
	 */
	public static boolean isVersionNewUpdated()
	{
		GlobleApplication application = GlobleApplication.getInstance();
		int versionOld = GlobleApplication.getIntPreference("version", 1);
		boolean ret = false;
		// If the package lookup throws, versionNew stays 1, so the check returns false unless the
		// stored value is below 1.
		int versionNew = 1;
		try
		{
			PackageManager pm = application.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
			versionNew = pi.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (versionNew > versionOld)
		{
			ret = true;
			GlobleApplication.putIntPreference("version", versionNew);
		}
		return ret;
	}
}
