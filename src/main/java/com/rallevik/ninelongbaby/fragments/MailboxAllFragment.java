/*
 * Shows a paged, pull-to-refresh list of mails for one student, filtered by a reply state passed
 * in through newInstance arguments. onCreate reads those arguments and calls initView, which wires
 * the adapter and listeners and requests page 1 through KJManager.getMainbox. Results come back
 * through onSuccessed and onFailured, keyed by the request constant. pagenum is the shared paging
 * state: pull-down, refreshData and onFragmentResult reset it to 1 so the next success clears the
 * adapter, while pull-up reuses it as already advanced. A tap opens the mail's detail screen; a
 * long press offers deletion, after which the hosting MailboxNewActivity is asked to refresh.
 */
package com.rallevik.ninelongbaby.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.MailBoxNewAdapter;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.commun.ContentDevelopmentActivity;
import com.rallevik.ninelongbaby.commun.MailboxNewActivity;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.view.Dialog;

import java.util.ArrayList;

public class MailboxAllFragment extends NetWorkFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,MailboxNewActivity.onFragmentResultListener{
    @ViewInject(R.id.pull_lv)
	private PullToRefreshListView mRefreshListView;
	private Student mStudent;
	private MailBoxNewAdapter mBoxAdapter;
	private KJManager mKjManager;
	private Handler mHandler;
	private ArrayList<Mail> mMailList;
	/**
	 * Next page to request, 1-based; it is raised only after a page arrives with at least one
	 * mail, so an empty page leaves it unchanged and the next pull-up asks for the same page
	 * again.
	 */
	private int pagenum = 1;
	/**
	 * Page size, sent as a string with every getMainbox request.
	 */
	private int pagecount = 10;
	/**
	 * Reply filter passed unchanged to getMainbox; it stays empty unless the arguments supply one.
	 */
	private String replyState = "";
	
	/**
	 * Both values go into the arguments Bundle under "STUDENT" and "REPLYSTATE", which are the
	 * keys onCreate reads back.
	 */
	public static MailboxAllFragment newInstance(Student student, String replyState) {
		MailboxAllFragment allFragment = new MailboxAllFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("STUDENT", student);
		bundle.putString("REPLYSTATE", replyState);
		allFragment.setArguments(bundle);
		return allFragment;
	}
	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_mainbox;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kjManager = new KJManager(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mStudent = (Student) bundle.getSerializable("STUDENT");
			replyState = bundle.getString("REPLYSTATE");
		}
		// initView uses mRefreshListView, so the injected view must already be available when
		// onCreate reaches this call.
		initView();
	}

	private void initView() {
		mKjManager = new KJManager(this);
		// The adapter starts from this empty list; onSuccessed later points the field at each
		// page's list, so it refers to the latest page, not to everything shown.
		mMailList = new ArrayList<Mail>();
		mBoxAdapter = new MailBoxNewAdapter(getActivity());
		mBoxAdapter.setData(mMailList);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setAdapter(mBoxAdapter);
		mHandler = new Handler();
		getMainbox();
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the parent's own adapter with position as given, whereas
				// the long-press path indexes mBoxAdapter directly and subtracts one.
				Mail bean = (Mail) parent.getAdapter().getItem(position);
				if (bean!=null) {
					Intent intent = new Intent(getActivity(), ContentDevelopmentActivity.class);
					intent.putExtra("mailId", bean.getMailId());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("count", bean.getReplyNum());
					// When MailboxNewActivity forwards a result to onFragmentResult, the list
					// reloads from page 1.
					startActivityForResult(intent, 10);
				}
			}
		});
		
		mRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true marks the long press as consumed, so no ordinary click follows
				// it.
				dialog(position);
				return true;
			}
		});
	}
	public void dialog(int position) {
		Dialog.showSelectDialog(getActivity(), "确认删除本邮件吗", new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
				// List positions run one ahead of adapter indexes, so position 3 deletes
				// the adapter's item 2 and position 0 deletes nothing.
				if (position>0) {
					Mail mail = (Mail) mBoxAdapter.getItem(position-1);
					LogUtils.i("MailboxAllFragment_dialog_position : "+position);
					// The outcome arrives in onSuccessed or onFailured under REQUEST_DELETE_MAIL.
					deleteMail(mail.getMailId(),"2");
				}
			}
			@Override
			public void cancel() {
			}
		}, "确定");
	}
	private KJManager kjManager;
	private void deleteMail(String mailId,String personType){
		kjManager.deleteMail(mailId, personType,true);
	}
	@Override
	protected void lazyLoad() {

	}

	/**
	 * Without a student nothing is sent; otherwise the org, class and person ids come from
	 * mStudent, and page size and page number are sent as strings.
	 */
	public void getMainbox() {
		if (mStudent != null) {
			mKjManager.getMainbox(mStudent.getOrgId(), mStudent.getStuClassId(), replyState, mStudent.getStuPersonId(),
					"2", pagecount + "", pagenum + "", ParentId, true);
		}
	}

	@Override
	public void onSuccessed(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_MAINBOX:
			MailBoxListBean mailBoxListBean = null;
			mailBoxListBean = (MailBoxListBean)result;
			// The adapter is cleared before the null check, so a page-1 response with no mail list
			// still empties the display.
			if (pagenum == 1) {
				mBoxAdapter.clear();
			}
			if (mailBoxListBean.getMailList()==null) {
				refreshComplete();
				return;
			}
			LogUtils.i("MailboxAllFragment_REQUEST_MAINBOX_onSuccessed : "+mailBoxListBean.getMailList().size());
			mMailList = mailBoxListBean.getMailList();
			// Example: page 1 returns 10 mails, so pagenum becomes 2 and the next pull-up asks for
			// page 2; if that page is empty, pagenum stays 2.
			if(mMailList.size()>0){
				pagenum++;
			}
			mBoxAdapter.appendData(mMailList);
			break;
		case KJManager.REQUEST_DELETE_MAIL:
			LogUtils.i("MailboxAllFragment_REQUEST_DELETE_MAIL_onSuccess : "+result.toString());
			((MailboxNewActivity)getActivity()).refresData();
			break;
		default:
			break;
		}
		// Runs for the delete case as well as the mail list, so the pull indicator stops in both.
		refreshComplete();
		super.onSuccessed(result, where);
	}
	
	@Override
	public void onFailured(BaseEntity result, int where) {
		switch (where) {
		case KJManager.REQUEST_MAINBOX:
			LogUtils.i("MainboxAllFragment_REQUEST_MAINBOX_onFailured");
			refreshComplete();
			super.onSuccessed(result, where);
			break;
		case KJManager.REQUEST_DELETE_MAIL:
			LogUtils.i("MailboxAllFragment_REQUEST_DELETE_MAIL_onFailure : "+result.toString());
			break;
		default:
			break;
		}
	}
	
	private void refreshComplete() {
		// The spinner is stopped after a 1000 ms delay through mHandler, so it stays visible at
		// least one second after the response.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.i("MailboxAllFragment_onPullDownToRefresh");
		refreshData();
	}

	public void refreshData() {
		pagenum=1;
		getMainbox();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.i("MailboxAllFragment_onPullUpToRefresh");
		getMainbox();
	}
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		 LogUtils.i("MailboxAllFragment_onFragmentResult");
		 pagenum=1;
		 getMainbox();
	}
}
