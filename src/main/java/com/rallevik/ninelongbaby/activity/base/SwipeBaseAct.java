package com.rallevik.ninelongbaby.activity.base;

/**
 * 支持滑动返回的 Activity（滑动返回由 BaseActivity 提供）
 */
public class SwipeBaseAct extends BaseActivity {
}
