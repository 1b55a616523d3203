/*
 * Shows mail records fetched through NurseryListService in three ViewPager pages, each a
 * pull-to-refresh list, and lets the user open a record, delete it by long press, or start a new
 * one. Page changes, tab clicks, returns from child activities, pull-down and pull-up all end in
 * getMailListData, which starts NurseryMailAsyncTask. Its background step fetches one page, stores
 * total, and filters the records down to the subset for currentPosition. Its UI step then puts a
 * fresh NurseryAdapter on that page's list. The shared fields currentPosition, currentpage,
 * isrefresh, mailList, mailboxList and mailBoxAdapter link these steps, and the click, long-click
 * and delete handlers read whatever the last load left there.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.DryNurseDetailsActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.NurseryAdapter;
import com.rallevik.ninelongbaby.adapter.ViewPagerContentAdapter;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.NurseryListBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.NurseryListService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.view.Dialog;
import com.rallevik.ninelongbaby.view.Dialog.DialogClickListener;
import com.rallevik.ninelongbaby.view.PullToRefreshLayout;
import com.rallevik.ninelongbaby.view.PullToRefreshLayout.OnRefreshListener;
import com.rallevik.ninelongbaby.view.PullableListView;

import java.util.ArrayList;

/**
 * 保健医信箱
 */

public class NurseryActivity extends BaseActivity implements OnClickListener, OnRefreshListener{
	private ImageView mailbox_back;
	/**
	 * Also gets a click listener in findView, but onCreate later replaces it with a listener that
	 * opens the same screen.
	 */
	private View nurse_add;//编辑信箱
	private TextView tv_mailbox_noread;//未回复
	private TextView tv_mailbox_read;//已回复
	private TextView tv_mailbox_close;//已结贴
	/**
	 * Never assigned in this class.
	 */
	private String stuPersonId;
	private ViewPager vp_mailbox_content;
	private ListView mailbox_noread_listview, mailbox_read_listview, mailbox_close_listview;
	private PullToRefreshLayout mail_noread_prl, mail_read_prl, mail_close_prl;
	/**
	 * Page number sent with every request, kept as a string. Only onLoadMore advances it, and only
	 * when its request actually starts.
	 */
	private String currentpage = "1";
	/**
	 * Set to "", "1" or "2" when a page is selected or refreshed, but it is not part of the
	 * request arguments.
	 */
	private String  replystate= "1";
	private static final String pagesize = "10";
	/**
	 * Static, so it is shared by every instance of this activity. It is only a scratch copy of
	 * currentpage during onLoadMore.
	 */
	private static int intCurrentpage;
	/**
	 * Index of the visible page (0, 1 or 2). It chooses both the filter in getCurrentList and the
	 * list view that receives the new adapter.
	 */
	protected int currentPosition;
	/**
	 * Holds the filtered records of the last load. The background task replaces or refills it, and
	 * onResume, page changes and deletes clear it.
	 */
	private ArrayList<HealthCareInfo> mailList;
	private NurseryAdapter mailBoxAdapter;
	/**
	 * True for pull-down, false for pull-up. doInBackground reads it to decide whether to refill
	 * mailList or replace it.
	 */
	public boolean isrefresh;
	/**
	 * Record count reported by the last response. It is written on the background thread and read
	 * by onLoadMore to decide whether another page exists.
	 */
	private String total;
	/**
	 * The last response, with its list replaced by the filtered subset, so long-press positions
	 * index into the same rows the visible adapter shows.
	 */
	public NurseryListBean mailboxList;
	
	private UserTips userTips;
	private CustomProgressDialog progressDialog;
	
	private String classid;
	private String parentsId;
	private LoginResponse user;
	private Student student;
	private String orgId ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communi_nursery);
		// Must run before any load, because the request uses orgId and parentsId taken from the
		// global user and student.
		initDatea();
		findView();
		userTips = new UserTips(this);
		
		 // Replaces the listener findView set on the same view. Both open the compose screen with
		 // request code 0.
		 nurse_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   Intent intent = new Intent(NurseryActivity.this,DryNurse_Send_MailboxActivity.class);
	               NurseryActivity.this.startActivityForResult(intent, 0);
			}
		});
		
	}
	
	@Override
	protected void onResume(){
		// Runs on first start and again after every return from a child activity. After a return,
		// onActivityResult's refresh has already run, so a second request goes out here.
		super.onResume();
		 if(mailList!=null){
			 mailList.clear();
		 }
		 getMailListData(pagesize,currentpage);
   }
	
	private void initDatea(){
		 user = GlobleApplication.getInstance().user;
		 // orgId stays "" when no student is set.
		 parentsId = user.getPersonId();
		 student = GlobleApplication.getInstance().student;
		 if(student!=null){
			 orgId = student.getOrgId();
		 }
	}
	
	/**
	 * 获取信件列表
	 * @param pagesize
	 * @param currentpage
	 * @return 是否已发起请求
	 */
	 //根据parentsId 获取mail信息
	private boolean getMailListData(String pagesize, String currentpage) {
		// True means only that the task was started, not that the data arrived. Without a network,
		// a toast is shown and nothing is cleared or changed.
		boolean result = false;
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", 0).show();
		} else {
			showProgressDialog("加载中...");
			NurseryMailAsyncTask nurseryMailAsyncTask = new NurseryMailAsyncTask();
			nurseryMailAsyncTask.execute(pagesize,currentpage);
			result = true;
		}
		return result;
	}
	
	private void findView() {
		tv_mailbox_noread = (TextView) findViewById(R.id.mailbox_noread);
		tv_mailbox_read = (TextView) findViewById(R.id.mailbox_read);
		tv_mailbox_close = (TextView) findViewById(R.id.mailbox_close);
		vp_mailbox_content = (ViewPager) findViewById(R.id.mailbox_content);
		mailbox_back = (ImageView) findViewById(R.id.img_mailbox_back);
		mailbox_back.setOnClickListener(this);
		nurse_add = findViewById(R.id.img_nurse_add);
		nurse_add.setOnClickListener(this);
		tv_mailbox_noread.setOnClickListener(this);
		tv_mailbox_read.setOnClickListener(this);
		tv_mailbox_close.setOnClickListener(this);
		
		// Must come after the three tab views are found, since updateUI sets their backgrounds.
		updateUI(0);
		
		// 加载布局
		initLayout();

		vp_mailbox_content.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// A tab click reaches this method through setCurrentItem. Each branch clears the
				// old records and reloads page currentpage for the newly selected position.
				updateUI(position);

				switch (position) {
				case 0:
					updateUI(0);
					vp_mailbox_content.setCurrentItem(0);
					currentPosition = 0;
					replystate = "";
					if(mailList!=null){
						mailList.clear();
					}
					getMailListData(pagesize,currentpage);
					break;
				case 1:
					updateUI(1);
					vp_mailbox_content.setCurrentItem(1);
					currentPosition = 1;
				    replystate = "1";
				    if(mailList!=null){
						mailList.clear();
					}
				    getMailListData(pagesize,currentpage);
					break;
				case 2:
					updateUI(2);
					vp_mailbox_content.setCurrentItem(2);
					currentPosition = 2;
				    replystate = "2";
				    if(mailList!=null){
						mailList.clear();
					}
				    getMailListData(pagesize,currentpage);
					break;
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Records whose getCountsContent is "0" go to readList; every other value, including null,
	 * goes to closeList. Both kinds also go into allList. Position 0 returns all records, 1
	 * returns the "0" ones, 2 returns the rest, and any other position returns null. For example,
	 * with states "0","1","0", position 1 returns two records and position 2 returns one.
	 */
	public ArrayList<HealthCareInfo> getCurrentList(ArrayList<HealthCareInfo> mailList, int position) {
      ArrayList<HealthCareInfo>  allList = new ArrayList<HealthCareInfo>()  ;
      ArrayList<HealthCareInfo> readList = new ArrayList<HealthCareInfo>();
      ArrayList<HealthCareInfo> closeList = new ArrayList<HealthCareInfo>();
      for (HealthCareInfo bean : mailList) {
			String state = bean.getCountsContent();
			if("0".equals(state)){
				//全部包含已回复
				readList.add(bean);
				allList.add(bean);
			}else{
				closeList.add(bean);
				allList.add(bean);
			}
		}
		switch (position) {
		case 0:
			break;
		case 1:
			allList = readList;
			break;
		case 2:
			allList = closeList;
			break;
		default:
			allList = null;
			break;
		}
		return allList;
	}

	// 加载信件内容
	private void initLayout() {
		ArrayList<View> mViews = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(this);
		// The same layout is inflated three times, so each page has its own PullToRefreshLayout
		// and list. All three share this activity as their refresh listener.
		View view_mail_noread = inflater.inflate(R.layout.mailbox_list, null);
		View view_mail_read = inflater.inflate(R.layout.mailbox_list, null);
		View view_mail_close = inflater.inflate(R.layout.mailbox_list, null);
		// 未回复
		mail_noread_prl = (PullToRefreshLayout) view_mail_noread.findViewById(R.id.mailbox_prl);
		mail_noread_prl.setOnRefreshListener(this);
		mail_read_prl = (PullToRefreshLayout) view_mail_read.findViewById(R.id.mailbox_prl);
		mail_read_prl.setOnRefreshListener(this);
		mail_close_prl = (PullToRefreshLayout) view_mail_close.findViewById(R.id.mailbox_prl);
		mail_close_prl.setOnRefreshListener(this);
		
		
		mailbox_noread_listview = (PullableListView) view_mail_noread.findViewById(R.id.mailbox_list);
		mailbox_noread_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mailBoxAdapter is the adapter from the most recent load, whichever page it was
				// set on. The clicked position is resolved against that adapter.
				HealthCareInfo bean = (HealthCareInfo) mailBoxAdapter.getItem(position);
				Intent intent = new Intent(NurseryActivity.this,DryNurseDetailsActivity.class);
				intent.putExtra("bean", bean);
		        // Request code 0 together with result code 0 makes onActivityResult refresh the
		        // list when the detail screen returns.
		        startActivityForResult(intent, 0);
			}
		});
		mailbox_noread_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is resolved later against mailboxList, whose list is the same
				// filtered subset the adapter shows.
				deleteDialog(position);
				return true;
			}
		});
		// 已回复
		mailbox_read_listview = (ListView) view_mail_read.findViewById(R.id.mailbox_list);
		mailbox_read_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HealthCareInfo bean = (HealthCareInfo) mailBoxAdapter.getItem(position);
				Intent intent = new Intent(NurseryActivity.this,DryNurseDetailsActivity.class);
				intent.putExtra("bean", bean);
		        startActivityForResult(intent, 0);
			}
		});
		mailbox_read_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteDialog(position);
				return true;
			}
		});
		// 已结贴
		mailbox_close_listview = (ListView) view_mail_close.findViewById(R.id.mailbox_list);
		mailbox_close_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HealthCareInfo bean = (HealthCareInfo) mailBoxAdapter.getItem(position);
				Intent intent = new Intent(NurseryActivity.this,DryNurseDetailsActivity.class);
				intent.putExtra("bean", bean);
		        startActivityForResult(intent, 0);
			}
		});
		mailbox_close_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteDialog(position);
				return true;
			}
		});

		mViews.add(view_mail_noread);
		mViews.add(view_mail_read);
		mViews.add(view_mail_close);
		
		// Page order in mViews defines positions 0, 1 and 2, which the switch statements in this
		// class rely on.
		ViewPagerContentAdapter adapter = new ViewPagerContentAdapter(this, mViews);
		vp_mailbox_content.setAdapter(adapter);
	}
	
	/**
	 * 删除弹出框
	 */
	private void deleteDialog(final int position) {
		Dialog.showSelectDialog(this, "确认删除本邮件吗", new DialogClickListener() {

			@Override
			public void confirm() {
				// Read when the user confirms, so it uses mailboxList as it stands at that moment,
				// not when the dialog opened.
				HealthCareInfo bean = mailboxList.getHealthCareList().get(position);
				NurseryMailDeleteAsyncTask nurseryMailDeleteAsyncTask = new NurseryMailDeleteAsyncTask();
				// The argument order (id, orgId, parents person id) must match the order
				// NurseryMailDeleteAsyncTask passes to deleteNurseryMail.
				nurseryMailDeleteAsyncTask.execute(new String[] { bean.getId(),bean.getOrgId(),bean.getParentsPersonId()});
			}

			@Override
			public void cancel() {
			}
		}, "确定");
	}

	private void updateUI(int position) {
		// All three tabs are reset to the light color first, so exactly one tab is dark for
		// positions 0 to 2, and none for any other value.
		tv_mailbox_noread.setBackgroundColor(getResources().getColor(R.color.title_little_gray));
		tv_mailbox_read.setBackgroundColor(getResources().getColor(R.color.title_little_gray));
		tv_mailbox_close.setBackgroundColor(getResources().getColor(R.color.title_little_gray));

		switch (position) {
		case 0:
			tv_mailbox_noread.setBackgroundColor(getResources().getColor(R.color.title_dark_gray));
			break;
		case 1:
			tv_mailbox_read.setBackgroundColor(getResources().getColor(R.color.title_dark_gray));
			break;
		case 2:
			tv_mailbox_close.setBackgroundColor(getResources().getColor(R.color.title_dark_gray));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mailbox_back:
			finish();
			break;
		case R.id.img_nurse_add:
			   Intent intent = new Intent(NurseryActivity.this,DryNurse_Send_MailboxActivity.class);
               startActivityForResult(intent, 0);
			break;
		case R.id.mailbox_noread:
			// Only the highlight and page change here. The load happens in onPageSelected, which
			// ViewPager fires only when the page actually changes.
			updateUI(0);
			vp_mailbox_content.setCurrentItem(0);
			break;
		case R.id.mailbox_read:
			updateUI(1);
			vp_mailbox_content.setCurrentItem(1);
			break;
		case R.id.mailbox_close:
			updateUI(2);
			vp_mailbox_content.setCurrentItem(2);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity.RESULT_CANCELED is 0, so this branch also runs when the child screen is closed
		// with Back. A "position" extra, if present, chooses which page to show.
		if(requestCode == 0 && resultCode == 0) {
			if (data != null) {
				currentPosition = data.getIntExtra("position", currentPosition);
			}
			updateUI(currentPosition);
			vp_mailbox_content.setCurrentItem(currentPosition);
			refreshContentView();
		}
		
	}

	//刷新列表
	private void refreshContentView() {
		// Same steps as onPageSelected, but for the stored position. It does not reset
		// currentpage.
		switch (currentPosition) {
		case 0:
			vp_mailbox_content.setCurrentItem(0);
			currentPosition = 0;
			replystate = "";
			if(mailList!=null){
				mailList.clear();
			}
			getMailListData(pagesize,currentpage);
			break;
		case 1:
			vp_mailbox_content.setCurrentItem(1);
			currentPosition = 1;
		    replystate = "1";
		    if(mailList!=null){
				mailList.clear();
			}
		    getMailListData(pagesize,currentpage);
			break;
		case 2:
			vp_mailbox_content.setCurrentItem(2);
			currentPosition = 2;
		    replystate = "2";
		    if(mailList!=null){
				mailList.clear();
			}
		    getMailListData(pagesize,currentpage);
			break;
	}
}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	   switch (currentPosition) {
	   case 0:
		// 下拉刷新操作
		vp_mailbox_content.setCurrentItem(0);
		// isrefresh=true makes doInBackground build a new list from the response rather than
		// refill the old one. The request still uses the current currentpage, not page 1.
		isrefresh = true;
		// Without a network getMailListData returns false, and the refresh finishes as failed.
		pullToRefreshLayout.refreshFinish(getMailListData(pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
		break;
	   case 1:
		vp_mailbox_content.setCurrentItem(1);
		isrefresh = true;
		// refreshFinish is called right away with the launch result, before the response arrives.
		pullToRefreshLayout.refreshFinish(getMailListData(pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
		break;
	   case 2:
		vp_mailbox_content.setCurrentItem(2);
		isrefresh = true;
		pullToRefreshLayout.refreshFinish(getMailListData(pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
		break;
	}
}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		switch (currentPosition) {
		case 0:
			isrefresh = false;
			// A non-numeric total or currentpage would make Integer.parseInt throw
			// NumberFormatException. A null total falls through to the "no more data" branch.
			intCurrentpage = Integer.parseInt(currentpage);
			// The 10 here must match pagesize. With total "25" the page count is (25+9)/10 = 3, so a
			// request goes out while currentpage is 1 or 2, asking for page 2 or 3.
			if (total != null && (Integer.parseInt(total) + 9) / 10 > intCurrentpage) {
				if (getMailListData(pagesize,String.valueOf(++intCurrentpage))) {
					// If there is no network, currentpage stays the same, so the next pull-up asks
					// for the same page again.
					currentpage = String.valueOf(intCurrentpage);
				}
				pullToRefreshLayout.refreshFinish(0);
			} else {
				NewToast.makeText(this, R.drawable.cone, "没有更多数据了", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.refreshFinish(0);
			}
			break;
		case 1:
			isrefresh = false;
			intCurrentpage = Integer.parseInt(currentpage);
			if (total != null && (Integer.parseInt(total) + 9) / 10 > intCurrentpage) {
				if (getMailListData(pagesize,String.valueOf(++intCurrentpage))) {
					currentpage = String.valueOf(intCurrentpage);
				}
				pullToRefreshLayout.refreshFinish(0);
			} else {
				NewToast.makeText(this, R.drawable.cone, "没有更多数据了", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.refreshFinish(0);
			}
			break;
		case 2:
			isrefresh = false;
			intCurrentpage = Integer.parseInt(currentpage);
			if (total != null && (Integer.parseInt(total) + 9) / 10 > intCurrentpage) {
				if (getMailListData(pagesize,String.valueOf(++intCurrentpage))) {
					currentpage = String.valueOf(intCurrentpage);
				}
				pullToRefreshLayout.refreshFinish(0);
			} else {
				NewToast.makeText(this, R.drawable.cone, "没有更多数据了", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.refreshFinish(0);
			}
			break;
    }
  }	
 /**
	 * 请求的菊花等待
	 * 
	 * @param message
	 */
	private void showProgressDialog(String message) {
		// A new dialog is created only when none is showing, so several loads in a row share one
		// spinner. Nothing is shown once the activity is finishing.
		if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// While the activity is finishing, the reference is kept and the dialog is not dismissed
		// here.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	class NurseryMailAsyncTask extends AsyncTask<String, Void, NurseryListBean> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected NurseryListBean doInBackground(String... params) {
			// Runs off the UI thread and writes total, mailList and mailboxList, which UI-thread
			// handlers read later. params[0] is the page size and params[1] the page number.
			NurseryListBean partMailboxList = NurseryListService.getMailList(orgId, parentsId, params[0], params[1],ParentId);
			total = partMailboxList.getTotal();
			ArrayList<HealthCareInfo> partList = partMailboxList.getHealthCareList();
			// On pull-up (isrefresh false) with an existing list, a missing page yields null,
			// which onPostExecute reports as "no more data". Otherwise mailList is refilled with
			// the new page only, so earlier pages are not kept.
			if (mailList != null && !isrefresh) {
				if (partList == null) {
					return null;
				}
				mailList.clear();
				mailList.addAll(partList);
			} else {
				// On pull-down or first load, mailList becomes the response list itself when one
				// came back, or an empty list otherwise.
				mailList = new ArrayList<HealthCareInfo>();
				if (partList != null)
					mailList = partList;
			}
			mailboxList = partMailboxList;
			// The filtered subset replaces the response's list, so the adapter and deleteDialog
			// both index the same rows.
			mailList = getCurrentList(mailList, currentPosition);
			mailboxList.setHealthCareList(mailList);
			return mailboxList;
		}

	@Override
	protected void onPostExecute(NurseryListBean result) {
		userTips.runStop();
		if (result != null) {
			// "0000" in the response code is treated as success. Any other code shows the "cannot
			// get data" toast and leaves the lists as they were.
			if (result.getRspCode() != null && "0000".equals(result.getRspCode())) {
				mailList = result.getHealthCareList();
				if (mailList != null && mailList.size() > 0) {
					// A new adapter is made on each successful non-empty load and set only on the
					// list of the current page. Other pages keep whatever adapter they had before.
					mailBoxAdapter = new NurseryAdapter(NurseryActivity.this);
					mailBoxAdapter.setData(mailList);
					switch (currentPosition) {
					case 0:
						mailbox_noread_listview.setAdapter(mailBoxAdapter);
						break;
					case 1:
						mailbox_read_listview.setAdapter(mailBoxAdapter);
						break;
					case 2:
						mailbox_close_listview.setAdapter(mailBoxAdapter);
						break;
					}
					mailBoxAdapter.notifyDataSetChanged();
				} else {
					// On an empty result the existing adapter is not replaced, so the list may
					// still show the previous rows.
					NewToast.makeText(NurseryActivity.this, R.drawable.cone, "数据为空", Toast.LENGTH_SHORT).show();
					if (mailBoxAdapter != null) {
						mailBoxAdapter.notifyDataSetChanged();
					}
				}
			} else {
				NewToast.makeText(NurseryActivity.this, R.drawable.cone, "无法获取数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			NewToast.makeText(NurseryActivity.this, R.drawable.cone, "没有更多数据了", Toast.LENGTH_SHORT).show();
			if (mailBoxAdapter != null) {
				mailBoxAdapter.notifyDataSetChanged();
			}
		}
		dismissProgressDialog();
	}
  }
	class NurseryMailDeleteAsyncTask extends AsyncTask<String, Void, MailBoxDelete> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected MailBoxDelete doInBackground(String... params) {
			MailBoxDelete mailBoxDelete = NurseryListService.deleteNurseryMail(params[0],params[1],params[2]);// 删除
			return mailBoxDelete;
		}

		@Override
		protected void onPostExecute(MailBoxDelete result) {
			userTips.runStop();
			// A null result shows the failure toast.
			if (result != null && result.getRspCode().equals("0000")) {
				NewToast.makeText(NurseryActivity.this, R.drawable.cone, "删除成功", Toast.LENGTH_SHORT).show();
				// On success the cached rows are cleared and the same page is loaded again, so the
				// list reflects the server after the delete.
				mailList.clear();
            	if (mailBoxAdapter != null) {
            			mailBoxAdapter.notifyDataSetChanged();
            	}
            		getMailListData(pagesize,currentpage);
            	
			} else {
				NewToast.makeText(NurseryActivity.this, R.drawable.cone, "删除失败", Toast.LENGTH_SHORT).show();
			}
			// getMailListData above may have opened a spinner just before this, and this call
			// dismisses whichever dialog is then showing.
			dismissProgressDialog();
		}
    }
	
}
