/*
 * Fragment counterpart of NetWorkActivity, with the same tag passing and the same routing of
 * success, failure and error callbacks. It reads the parent PersonId before BaseFragment inflates
 * the layout. Each path that needs the host activity first checks that getActivity() is non-null,
 * since a callback can arrive after the fragment has detached.
 */
package com.rallevik.ninelongbaby.activity.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.rallevik.ninelongbaby.utils.ToastUtil;

/**
 * 可发网络请求的 Fragment，结果转给 onSuccess / onFailure
 */
public abstract class NetWorkFragment extends BaseFragment implements ResponseListener {

	/** 家长 PersonId */
	protected String ParentId;

	/**
	 * Filled only by initCurrentUserInfo and null until a subclass calls it.
	 */
	protected String mParentId, mParentPhone, mCurrStuPersonId, mCurrStuClassId, mCurrStuName, mCurrStuOrgId;

	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already available while the base class inflates and
		// injects the layout.
		ParentId = GlobleApplication.getInstance().getPersonId();
		super.onCreate(savedInstanceState);
	}

	/** 当前用户和孩子的信息 */
	protected void initCurrentUserInfo() {
		GlobleApplication app = GlobleApplication.getInstance();
		if (app.user != null) {
			mParentId = app.user.getPersonId();
		}
		// Copied even when user is null. The student fields keep their earlier values when no
		// student is set.
		mParentPhone = app.userName;
		if (app.student != null) {
			mCurrStuPersonId = app.student.getStuPersonId();
			mCurrStuClassId = app.student.getStuClassId();
			mCurrStuName = app.student.getStuName();
			mCurrStuOrgId = app.student.getOrgId();
		}
	}

	public void sendConnection(String code, String[] keys, String[] values, int where, boolean showDialog, Class<?> clazz) {
		RequestManager.getInstance().sendConnection(code, keys, values, where, this, clazz, showDialog);
	}

	protected void onSuccess(Object result, int where) {
	}

	protected void onFailure(String errorMessage, Object result, int where) {
	}

	@Override
	public void onSuccessed(BaseEntity response, int what) {
		onSuccess(response, what);
	}

	@Override
	public void onFailured(BaseEntity response, int what) {
		// Message falls back from an empty RspInfo to RespDesc, as in the activity version.
		onFailure(TextUtils.isEmpty(response.getRspInfo()) ? response.getRespDesc() : response.getRspInfo(), response, what);
	}

	@Override
	public void onStart(int what, Request<BaseEntity> request, boolean showDialog) {
		// Skipped once the fragment has no activity, because the dialog needs its context.
		if (showDialog && getActivity() != null) {
			showProgressDialog();
		}
	}

	@Override
	public void onFinish(int what) {
		if (getActivity() != null) {
			// Dismissal is posted to the UI thread, and only while an activity is attached to post
			// through.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
				}
			});
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		dismissProgressDialog();
		// The dismissal above needs no activity, but the toast does.
		if (getActivity() != null) {
			ToastUtil.show(getActivity(), getString(R.string.request_failed));
		}
	}

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			// Tied to the activity current at first use.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.loading));
		}
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		dismissProgressDialog();
		// Dropping the reference releases the dialog and its activity context.
		mProgressDialog = null;
		super.onDestroy();
	}
}
