/*
 * Shared FIFO of upload queue elements guarded by one read-write lock. Producers call add, which
 * appends a new element or re-flags an equal one as ready to run. Consumers call take, which
 * blocks until some element is flagged ready, then returns the first such element without removing
 * it. Removal happens only through removeById, successById or removeAll. A single condition on the
 * write lock wakes both waiting producers and waiting consumers, so every method that waits or
 * signals holds the write lock.
 */
package com.rallevik.ninelongbaby.upload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 读写锁并发队列
 * Useage: UploadTaskQueue dbQueue = UploadTaskQueue.getUploadTaskQueue();
 * 			dbQueue.setClassCircle(true);
 *
 * 			 1>.Producer中调用dbQueue.add添加工作
 *   		 2>.Consumer中调用dbQueue.take和dbQueue.removeById处理工作
 */
public class UploadTaskQueue {

    /**
     * Singleton
     */
    private static volatile UploadTaskQueue mTaskQueue = null;

    /**
     * When true, take blocks until work is ready and add waits for space; when false, take returns
     * null and add throws once the queue is full.
     */
    private boolean isClassCircle = true;	// 是否无限循环,生产这也包括等待!

    /**
     * Capacity limit; for example, with maxSize 3 and three elements queued, add waits or throws
     * until one is removed.
     */
    private int maxSize = 0;				// 队列中的最大数量 0表示不限制!

    private LinkedList<QueueItemInterface> mQueue = new LinkedList<QueueItemInterface>();

    private ReentrantReadWriteLock queueRWLock = new ReentrantReadWriteLock();
    /**
     * The condition belongs to the write lock, so await and signalAll may only be called while the
     * write lock is held.
     */
    private Condition mCondition = queueRWLock.writeLock().newCondition();

    /**
     * 单件模式使用
     */
    private UploadTaskQueue() {
    }

    /**
     * Double-checked creation: the volatile field lets a second thread see the finished instance
     * after the unlocked null check, and the inner check stops two threads that both saw null from
     * each building one.
     */
    public static UploadTaskQueue getUploadTaskQueue() {
        if (null == mTaskQueue) {
            synchronized (UploadTaskQueue.class) {
                if (null == mTaskQueue)
                    mTaskQueue = new UploadTaskQueue();
            }
        }
        return mTaskQueue;
    }

    /**
     * 获取一个队列的工作(如果没有回返回null,首先应该判定或者处理子此位NULL情况) 并且触发工作时回调
     * @return	返回
     */
    private QueueItemInterface getQuereFirst() {
        QueueItemInterface item = null;
        // Scans from the head and picks the first element flagged as ready, firing its taked
        // callback; the element stays in the queue.
        for (QueueItemInterface qi : mQueue) {
            if (qi.needThreadToRun()) {
                item = qi;
                item.taked();
                break;
            }
        }
        return item;
    }

    /**
     * 添加一个队列工作到队列尾部(已存在则只标记需要执行) 并且触发添加时回调
     *
     * @param item 工作内容
     */
    private void addQueueLast(QueueItemInterface item) {
        // Duplicates are found through equalsItem. An existing match is flagged ready instead of
        // being appended again. A new element is appended with the flag false, so take skips it
        // until an equal element is added again.
        QueueItemInterface containItem = contains(item);

        if (null != containItem) {
            containItem.setNeedThreadToRun(true);
        } else {
            containItem = item;
            containItem.setNeedThreadToRun(false);
            mQueue.add(containItem);
        }
        // The added callback fires whether the element was appended or only re-flagged.
        containItem.added();
    }

    /**
     * 查询一个东西是否已经存在队列中
     * @param item
     * @return	存在则返回队列中的元素	否则返回null
     */
    private QueueItemInterface contains(QueueItemInterface item) {
        QueueItemInterface ret = null;

        // Linear scan that returns the first element for which equalsItem is true, or null.
        for (QueueItemInterface qi : mQueue) {
            if (qi.equalsItem(item)) {
                ret = qi;
                break;
            }
        }

        return ret;
    }

    /**
     * Consumers must wait when the queue is empty or when no element is flagged ready to run.
     */
    private boolean needWait() {
        if (!mQueue.isEmpty()) {
            boolean needWait = true;
            for (QueueItemInterface item : mQueue) {
                if (item.needThreadToRun()) {
                    needWait = false;
                    break;
                }
            }

            return needWait;
        } else {
            return true;
        }
    }

    /**
     * 队列 有效工作数量 统计
     * @return
     */
    private int validSize() {
        // Counts every element, ready or not, so unready elements also take up capacity.
        return mQueue.size();
    }

    /**
     * 从队列中取出一个搜索的工作 取出后回调
     * @return
     */
    public QueueItemInterface take() {
        // Takes the write lock, not the read lock, because it may await on the write lock's
        // condition.
        queueRWLock.writeLock().lock();
        QueueItemInterface t = null;
        try {
            // The check runs in a loop so a thread that wakes up, for example after another
            // consumer got there first, checks again before taking.
            while (needWait()) {
                if (isClassCircle) {
                    mCondition.await();
                } else {
                    // Returning here still runs the finally block, so the lock is released.
                    return null;
                }
            }
            t = getQuereFirst();
            // This can only signal when maxSize is positive; with the default 0, take never
            // signals.
            if (0 < maxSize && validSize() >= maxSize && isClassCircle) {
                // 用signalAll意思是不仅仅要唤醒producer线程,
                // 还要唤醒consumer线程是为了唤醒当前线程后面的线程，
                // 因为如果这里只调用signal()虽然能唤醒producer线程，
                // 却不能唤醒后面的线程了（特别是有多线程的情况下）。
                mCondition.signalAll();
            }
        } catch (Exception e) {
            // Any exception, including an interrupt while waiting, is printed and null is
            // returned.
            e.printStackTrace();
        } finally {
            queueRWLock.writeLock().unlock();
        }
        return t;
    }

    /**
     * 向队列中添加一个工作, 并且回调
     * @param item
     * @return
     * @throws IllegalStateException 如果添加不成功
     */
    public boolean add(QueueItemInterface item)
            throws IllegalStateException {
        boolean ret = false;
        queueRWLock.writeLock().lock();
        try {
            // 队列超出限制
            while (0 < maxSize && validSize() >= maxSize) {
                if (isClassCircle) {
                    // signalAll时候唤醒其他的阻塞线程(Producer和Consumer中的线程均可被唤醒)
                    // 2s时间后自动唤醒调用线程
                    mCondition.await(2, TimeUnit.SECONDS);
                } else {
                    // Thrown while the write lock is held; the finally block still releases it.
                    throw new IllegalStateException(
                            "the queue has no enough space. please increment the maxSize or set maxSize = 0");
                }
            }

            addQueueLast(item);

            ret = true;

            if (ret) {
                // Wakes consumers blocked in take, since the added or re-flagged element may now
                // be ready.
                mCondition.signalAll();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            queueRWLock.writeLock().unlock();
        }

        return ret;
    }

    /**
     * 取出队列中的所有工作 不回调
     * @return
     */
    public List<QueueItemInterface> getAll() {
        // Returns a copy, so later queue changes do not show up in the returned list.
        List<QueueItemInterface> items = new ArrayList<QueueItemInterface>();

        queueRWLock.readLock().lock();
        try {
            for (QueueItemInterface qi : mQueue) {
                items.add(qi);
            }
        } finally {
            queueRWLock.readLock().unlock();
        }

        return items;
    }

    /**
     * 将队列中的某一个工作暂停(不删除) id-> UploadBean 的UniqId
     *
     * @param id
     */
    public void pauseById(String id) {
        // Only the read lock is held, so pause callbacks can run while other readers iterate. Only
        // the first element with a matching id is paused. A null id throws NullPointerException.
        queueRWLock.readLock().lock();
        try {
            for (QueueItemInterface qi : mQueue) {
                if (id.equals(qi.getId())) {
                    qi.pause();
                    break;
                }
            }
        } finally {
            queueRWLock.readLock().unlock();
        }
    }

    /**
     * 将队列中的某一个工作完成 并且移除 回调 id-> UploadBean 的UniqId
     */
    public void successById(String id) {
        // The write lock is reentrant, so removeById below can take it again on this same thread.
        queueRWLock.writeLock().lock();
        try {
            for (QueueItemInterface qi : mQueue) {
                if (id.equals(qi.getId())) {
                    qi.success();
                    break;
                }
            }
            // removeById also calls pause on the element, so a completed element gets success and
            // then pause.
            removeById(id);
        } finally {
            queueRWLock.writeLock().unlock();
        }
    }

    /**
     * 从队列中暂停并移除某一个工作 id-> UploadBean 的UniqId
     */
    public void removeById(String id) {
        queueRWLock.writeLock().lock();
        try {
            // The loop stops after the first match, so the index is never used after the list
            // shrinks.
            for (int i = 0; i < mQueue.size(); i++) {
                QueueItemInterface qi = mQueue.get(i);
                if (id.equals(qi.getId())) {
                    qi.pause();
                    mQueue.remove(qi);
                    break;
                }
            }
        } finally {
            queueRWLock.writeLock().unlock();
        }
    }

    /**
     * 暂停所有工作并清空队列
     */
    public void removeAll() {
        // Every element is paused before the list is cleared; no waiting thread is signalled.
        queueRWLock.writeLock().lock();
        try {
            for (QueueItemInterface qi : mQueue) {
                qi.pause();
            }
            mQueue.clear();
        } finally {
            queueRWLock.writeLock().unlock();
        }
    }

    public boolean isClassCircle() {
        return isClassCircle;
    }

    public void setClassCircle(boolean isClassCircle) {
        this.isClassCircle = isClassCircle;
    }

}
