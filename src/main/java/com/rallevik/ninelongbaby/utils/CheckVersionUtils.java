/*
 * Checks for app updates. check fetches the latest version from the version service on the
 * application's executor, turns its dotted version string into an integer, compares it with the
 * installed versionCode, and stores either the newer version with its URL and update type or the
 * installed code in preferences. isNeedUpdate later compares the stored "isverson" value with the
 * installed code.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.newbeans.VersionUpdateResponse;
import com.rallevik.ninelongbaby.service.VersionUpdateService;

/**
 * @Description:版本检查工具
 */
public class CheckVersionUtils {

    private Context _context;
    private String _token;
    private static CheckVersionUtils _instance;
    private GlobleApplication _appConfig;
    private CheckVersionUtils(Context context) {
        _appConfig = GlobleApplication.getInstance();
        this._context = context;
    }

    /**
     * Lazily creates one shared instance without locking; the context from the first call is kept
     * and later contexts are ignored.
     */
    public static CheckVersionUtils getInstance(Context context) {
        if (_instance == null) {
            _instance = new CheckVersionUtils(context);
        }
        return  _instance;
    }

    /**
     * Each call starts a new background task on the application's executor.
     */
    public void check() {
        LoadVersionTask mLoadVersionTask;
        mLoadVersionTask = new LoadVersionTask();
        mLoadVersionTask.executeOnExecutor(GlobleApplication.getInstance().es,
                new Void[0]);
    }

    /**
     * Compares the installed code with the stored "isverson" value, which defaults to "1". For
     * example, installed 12 and stored "13" gives true. A failed lookup or an unparsable value
     * gives false.
     */
    public Boolean isNeedUpdate() {
        Boolean isUpdate = false;
        try {
            int localVersionInteger = getVersionCode();
            String lastversionString = GlobleApplication.getStringPreference(
                    "isverson", "1");
            int lastVersionInteger = Integer.parseInt(lastversionString);
            isUpdate = localVersionInteger < lastVersionInteger ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * Throws if the package info lookup fails, which lets callers choose a fallback.
     */
    public int getVersionCode() throws Exception {
        PackageManager packageManager = _context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(
                _context.getPackageName(), 0);
        return packInfo.versionCode;
    }

    /**
     * Returns an empty string if the package cannot be found.
     */
    public String getVersionName() {
        PackageManager packageManager = _context.getPackageManager();
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(
                    _context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    private class LoadVersionTask extends
            AsyncTask<Void, Void, VersionUpdateResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected VersionUpdateResponse doInBackground(Void... params) {

            // Runs off the main thread; the installed version name is sent along with the request.
            VersionUpdateResponse versionUpdateResponse = VersionUpdateService
                    .getVersion("3", getVersionName());
            return versionUpdateResponse;
        }

        @Override
        protected void onPostExecute(VersionUpdateResponse result) {
            super.onPostExecute(result);

            // Results that are null or whose response code is not "0000" change nothing.
            if (result != null) {
                if ("0000".equals(result.getRspCode())) {
                    boolean isNeedUpdate = false;
                    String lastVersion = result.getVersion();
                    String Url = result.getUrl();
                    String UpdateType = result.getUpdateType();
                    // Removes the dots, so "1.2.3" becomes "123" and is compared as the integer
                    // 123 against versionCode.
                    String[] codeStr = lastVersion.split("\\.");
                    StringBuilder builder = new StringBuilder();
                    for (String code : codeStr) {
                        builder.append(code);
                    }
                    lastVersion = builder.toString();
                    // Falls back to 1 if the installed code cannot be read.
                    int localVersionInteger = 1;
                    try {
                        localVersionInteger = getVersionCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String localVersionString = String.valueOf(localVersionInteger);
                    // Stays 0 if the stripped version is not a number, so no update is reported.
                    int lastVersionInteger = 0;
                    try {
                        lastVersionInteger = Integer.parseInt(lastVersion);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    isNeedUpdate = localVersionInteger < lastVersionInteger ? true : false;

                    if (isNeedUpdate) {
                        GlobleApplication.putPreference("forced2update", UpdateType);
                        GlobleApplication.putPreference("llbversonnet", Url);
                        GlobleApplication.putPreference("isverson", lastVersion);
                    } else {
                        // Storing the installed code makes a later isNeedUpdate return false.
                        GlobleApplication.putPreference("isverson", localVersionString);
                    }
                }
            }
        }
    }
}
