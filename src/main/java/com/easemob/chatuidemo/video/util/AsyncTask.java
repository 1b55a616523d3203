package com.easemob.chatuidemo.video.util;

/**
 * 后台任务，用法同系统的 AsyncTask
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
