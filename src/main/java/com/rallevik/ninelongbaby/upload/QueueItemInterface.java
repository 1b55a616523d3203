/*
 * Contract for elements held by the upload task queue: lifecycle hooks the queue calls when an
 * element is added, taken, paused or completed, plus an id, an equality check used to find
 * duplicates, and a flag telling the queue whether the element is ready to run.
 */
package com.rallevik.ninelongbaby.upload;

/**
 * 队列元素接口
 */
public interface QueueItemInterface {

    /** 在队列中取出此元素 */
    public void taked();
    /** 在队列中添加此元素 */
    public void added();
    /** 在队列中标记为暂停 */
    public void pause();
    /**
     * Called by the queue's successById on the first element with a matching id, just before that
     * element is removed.
     */
    public void success();

    /** 获取ID */
    public String getId();
    /** 判断ID是否相同 */
    public boolean equalsItem(QueueItemInterface item);
    /** 该元素是否需要启动线程来执行 */
    public boolean needThreadToRun();
    /** 标记该元素需要启动线程来处理 */
    public void setNeedThreadToRun(boolean flag);
}
