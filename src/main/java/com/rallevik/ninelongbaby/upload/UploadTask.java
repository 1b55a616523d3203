/*
 * Queue element that wraps a list of upload beans and the listener to report to. Its id is copied
 * from the unique id of the first bean it is built with, or is a random UUID when it is built
 * without a bean.
 */
package com.rallevik.ninelongbaby.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadTask implements QueueItemInterface {
    private UploadListener mUploadListener;

    public String id;
    /**
     * Keeps the default "0" when the task is built without a bean; otherwise it holds the bean's
     * send state.
     */
    public String state = "0";

    public List<UploadBean> mUploadBeans = new ArrayList<UploadBean>();


    /**
     * Puts the given bean in the list and copies the bean's unique id and send state into id and
     * state.
     */
    public UploadTask(UploadBean uploadBean, UploadListener uploadListener) {
        mUploadBeans.add(uploadBean);
        mUploadListener = uploadListener;
        id = uploadBean.getUniqId();
        state = uploadBean.getSendState();
    }

    /**
     * Starts with an empty bean list and a fresh random UUID as its id.
     */
    public UploadTask(UploadListener uploadListener) {
        mUploadListener = uploadListener;
        id = UUID.randomUUID().toString();
    }
    /**
     * 添加到队列时会调用此方法
     */
    @Override
    public void added() {

    }

    /**
     * 当这个对象被取工作时回调方法
     */
    @Override
    public void taked() {

    }

    /**
     * 暂停时调用此方法
     */
    @Override
    public void pause() {

    }

    @Override
    public void success() {

    }

    @Override
    public boolean equalsItem(QueueItemInterface item) {
        return false;
    }

    /**  获取ID */
    public String getId() {
        return null;
    }

    /** 该元素是否需要启动线程来执行 */
    public boolean needThreadToRun() {
        return false;
    }

    public void setNeedThreadToRun(boolean hasExisted) {

    }
}
