/*
 * Shows the signed-in student's mailbox as three swipeable tabs: all mail, reply state "1" and
 * reply state "2". Each tab is a pull-to-refresh list that MailboxListService fills ten mails per
 * page. Tab clicks, swipes, pull-down refresh, pull-up load-more and returns from child screens
 * all end in getMailListData, which starts a MailBoxAsyncTask. That task fetches one page off the
 * main thread, merges it into the shared mailList and binds the result to the current tab's list.
 * The shared fields replystate, currentpage, currentPosition and isrefresh decide which tab and
 * page are loaded and whether results append or replace. Long-pressing a mail asks for
 * confirmation, then MailDeleteAsyncTask deletes it and reloads page one with isDelete set.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.MailBoxAdapter;
import com.rallevik.ninelongbaby.adapter.ViewPagerContentAdapter;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Mail;
import com.rallevik.ninelongbaby.bean.MailBoxDelete;
import com.rallevik.ninelongbaby.bean.MailBoxListBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.MailboxListService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.rallevik.ninelongbaby.view.Dialog;
import com.rallevik.ninelongbaby.view.PullToRefreshLayout;
import com.rallevik.ninelongbaby.view.PullableListView;

import java.util.ArrayList;

/**
 * @description 邮箱Activity
 */
public class MailboxActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	
	private View mailbox_back;
	private TextView tv_mailbox_all;
	private TextView tv_mailbox_noreply;
	private TextView tv_mailbox_replied;
	private ViewPager vp_mailbox_content;
	private ImageView img_mailbox_add;
	private ListView mailbox_all_listview;	
	private ListView mailbox_noread_listview;
	private ListView mailbox_read_listview;
	private PullToRefreshLayout mail_all_prl;
	private PullToRefreshLayout mail_noread_prl;
	private PullToRefreshLayout mail_read_prl;
	/**
	 * Index of the tab that receives results (0 to 2). onPostExecute uses it to choose which of
	 * the three list views gets the new adapter.
	 */
	protected int currentPosition;
	private MailBoxAdapter mailBoxAdapter;
	/**
	 * The last service response, with its list swapped for the merged mailList. dialog() looks up
	 * the long-pressed mail by position here.
	 */
	public  MailBoxListBean mailboxList = new MailBoxListBean();
	/**
	 * Page size and page number are kept as strings because they go straight into the request;
	 * paging arithmetic converts them with Integer.parseInt.
	 */
	private static final String pagesize="10";
	private ArrayList<Mail> mailList;
	private String currentpage = "1";//首先获取第一页的数据
	/**
	 * "" for the all tab, "1" and "2" for the other two tabs; sent as the first request parameter.
	 */
	private String replystate="";//邮件状态
	private LoginResponse user;
	private Student student;
	private String orgId;
	private String personId;
	private String classid;
	private String stuPersonId;
	/**
	 * While true, a fetched page replaces mailList instead of being appended. onRefresh sets it
	 * and only onLoadMore clears it.
	 */
	public boolean isrefresh=false;

	/**
	 * Shared by onLoadMore, which computes the next page, and the background task, which
	 * recomputes it from currentpage when trimming after a delete.
	 */
	private int intCurrentpage;
	private UserTips userTips;

	/**
	 * Set after a successful delete; the next fetch drops or trims the pages already loaded, then
	 * clears it.
	 */
	private boolean isDelete =false;//判断是否在删除操作

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.communi_mailbox);
		
		// The whole setup runs from here once, and the first page of the all tab is loaded
		// directly rather than through the page listener.
		Refresh();
		
	}

	private void Refresh() {
		// Must run first, so the org, class and person ids exist before any request is built.
		initDatea();//初始化学生信息
		
		// findView creates mailList, so it has to run before the clear below. userTips must also
		// exist before the task's onPreExecute uses it.
		findView();
		mailList.clear();//将全局list清空
		userTips = new UserTips(MailboxActivity.this);

		getMailListData(replystate, pagesize,currentpage);//请求数据解析，渲染页面	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化学生信息
	 * 
	 */
	private void initDatea() {
		// Needs the application's student to be set already. orgId, personId and classid read here
		// are sent with every list request.
		user = GlobleApplication.getInstance().user;
		student = GlobleApplication.getInstance().student;
		orgId = student.getOrgId();
		personId = student.getStuPersonId();
		classid = student.getStuClassId();
	}

	/**
	 * 获取邮件列表
	 *
	 */
	private boolean getMailListData(String replystate, String pagesize ,String currentpage) {
		
		// Returns true as soon as the task is started, not when data arrives. Callers treat false
		// as a failed load.
		if (!ConnectionUtil.isNetworkAvailable(this)) {// 网络异常
			NewToast.makeText(this, R.drawable.cone, "网络异常，稍后重试", 0)
					.show();
			// false makes onRefresh and onLoadMore finish the pull indicator as failed.
			return false;
		} else {
			MailBoxAsyncTask mailBoxAsyncTask = new MailBoxAsyncTask();
			mailBoxAsyncTask.execute(replystate,pagesize,currentpage);
			return true;
		}

	}

	private void findView() {
		// Each call creates a fresh, empty list.
		mailList = new ArrayList<Mail>();
		
		tv_mailbox_all = (TextView) findViewById(R.id.mailbox_all);
		tv_mailbox_noreply = (TextView) findViewById(R.id.mailbox_noreply);
		tv_mailbox_replied = (TextView) findViewById(R.id.mailbox_replied);
		vp_mailbox_content = (ViewPager) findViewById(R.id.mailbox_content);
		img_mailbox_add = (ImageView) findViewById(R.id.img_mailbox_add);
		mailbox_back = findViewById(R.id.img_mailbox_back);
		mailbox_back.setOnClickListener(this);
		
		
		tv_mailbox_all.setOnClickListener(this);
		tv_mailbox_noreply.setOnClickListener(this);
		tv_mailbox_replied.setOnClickListener(this);
		
		img_mailbox_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Composing a mail always switches back to the all tab first. If the tab changes,
				// the page listener reloads it and sets currentPosition to 0.
				if (vp_mailbox_content != null
						&& vp_mailbox_content.getCurrentItem() != 0) {
					vp_mailbox_content.setCurrentItem(0);
				}
				Intent intent = new Intent(MailboxActivity.this,
						SendMailActivity.class);
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 0);
			}
		});
		
		// Highlights the first tab. Its initial data is fetched by Refresh.
		updateUI(0);
		
		initLayout();

		vp_mailbox_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Every tab switch starts again at page 1 with an emptied list and that tab's
				// reply state, so pages from different tabs are never mixed.
				currentpage = "1";
				switch (arg0) {
				case 0:
					updateUI(0);
					vp_mailbox_content.setCurrentItem(0);
					if (mailList != null) {
						mailList.clear();//将全局list清空
					}
					currentPosition = 0;
					replystate = "";
					getMailListData(replystate, pagesize,currentpage);
					break;
				case 1:
					if (mailList != null) {
						mailList.clear();//将全局list清空
					}
					updateUI(1);
					vp_mailbox_content.setCurrentItem(1);
					currentPosition = 1;
					replystate = "1";
					getMailListData(replystate, pagesize,currentpage);
					break;
				case 2:
					if (mailList != null) {
						mailList.clear();//将全局list清空
					}
					updateUI(2);
					vp_mailbox_content.setCurrentItem(2);
					currentPosition = 2;
					replystate = "2";
					getMailListData(replystate, pagesize,currentpage);

					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initLayout() {
		ArrayList<View> mViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);

		// The same layout is inflated three times, and each copy gets its own PullToRefreshLayout
		// and list view.
		View view_mail_all = inflater.inflate(R.layout.mailbox_list, null);
		View view_mail_noread = inflater.inflate(R.layout.mailbox_list, null);
		View view_mail_readed = inflater.inflate(R.layout.mailbox_list, null);

		
		mail_all_prl = ((PullToRefreshLayout) view_mail_all
				.findViewById(R.id.mailbox_prl));
		// All three layouts share this activity as their listener. onRefresh and onLoadMore pick
		// the tab by currentPosition, not by which layout called them.
		mail_all_prl.setOnRefreshListener(this);

		mail_noread_prl = ((PullToRefreshLayout) view_mail_noread
				.findViewById(R.id.mailbox_prl));
		mail_noread_prl.setOnRefreshListener(this);

		mail_read_prl = ((PullToRefreshLayout) view_mail_readed
				.findViewById(R.id.mailbox_prl));
		mail_read_prl.setOnRefreshListener(this);

		mailbox_all_listview = (PullableListView) view_mail_all
				.findViewById(R.id.mailbox_list);
		// Reads the tapped mail from mailBoxAdapter, the adapter built by the latest successful
		// load. It opens the detail screen with request code 0, so returning from it reloads the
		// tab.
		mailbox_all_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view ,
					int position, long id) {
				if(mailBoxAdapter!=null){
					Mail bean = (Mail) mailBoxAdapter.getItem(position);
					Intent intent = new Intent(MailboxActivity.this,
							ContentDevelopmentActivity.class);
					intent.putExtra("mailId", bean.getMailId());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("count", bean.getReplyNum());
					MailboxActivity.this.startActivityForResult(intent, 0);
				}
			}
		});
		mailbox_all_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
                  Log.i("tag", "这个是id：" + id);
				
				final int posi = position;
				
				// position is the row index in the list view. dialog() resolves it against
				// mailboxList.
				dialog(posi);
				
				return true;//如果设置为false，就不会执行OnItemClickListener里面的方法
			}

			
		});

		mailbox_noread_listview = (ListView) view_mail_noread
				.findViewById(R.id.mailbox_list);
		mailbox_noread_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mailBoxAdapter!=null){
					Mail bean = (Mail) mailBoxAdapter.getItem(position);
					Intent intent = new Intent(MailboxActivity.this,
							ContentDevelopmentActivity.class);
					intent.putExtra("mailId", bean.getMailId());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("count", bean.getReplyNum());
					MailboxActivity.this.startActivityForResult(intent, 0);
				}
			}
		});
		
		mailbox_noread_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
                  Log.i("tag", "这个是id：" + id);
				
				final int posi = position;
				
				dialog(posi);
				
				return true;//如果设置为false，就不会执行OnItemClickListener里面的方法
			}
		});
		
		
		mailbox_read_listview = (ListView) view_mail_readed
				.findViewById(R.id.mailbox_list);
		mailbox_read_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mailBoxAdapter!=null){
					Mail bean = (Mail) mailBoxAdapter.getItem(position);
					Intent intent = new Intent(MailboxActivity.this,
							ContentDevelopmentActivity.class);
					intent.putExtra("mailId", bean.getMailId());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("count", bean.getReplyNum());
					MailboxActivity.this.startActivityForResult(intent, 0);
				}
			}
		});
		mailbox_read_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
                  Log.i("tag", "这个是id：" + id);
				
				final int posi = position;
				
				dialog(posi);
				
				return true;//如果设置为false，就不会执行OnItemClickListener里面的方法
			}
		});
		
		// The order added here fixes the tab indexes 0, 1 and 2 that currentPosition, replystate
		// and updateUI all rely on.
		mViews.add(view_mail_all);
		mViews.add(view_mail_noread);
		mViews.add(view_mail_readed);
		ViewPagerContentAdapter adapter = new ViewPagerContentAdapter(this,
				mViews);
		vp_mailbox_content.setAdapter(adapter);

	}

	/**
	 * @description 控制显示的UI
	 *
	 * @param i  条目编号
	 */
	private void updateUI(int i) {

		// Resets all three tabs to light gray, then darkens only tab i. An i outside 0 to 2 leaves
		// no tab highlighted.
		tv_mailbox_all.setBackgroundColor(getResources().getColor(
				R.color.title_little_gray));
		tv_mailbox_noreply.setBackgroundColor(getResources().getColor(
				R.color.title_little_gray));
		tv_mailbox_replied.setBackgroundColor(getResources().getColor(
				R.color.title_little_gray));
		switch (i) {
		case 0:
			tv_mailbox_all.setBackgroundColor(getResources().getColor(
					R.color.title_dark_gray));
			break;
		case 1:
			tv_mailbox_noreply.setBackgroundColor(getResources().getColor(
					R.color.title_dark_gray));
			break;
		case 2:
			tv_mailbox_replied.setBackgroundColor(getResources().getColor(
					R.color.title_dark_gray));
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mailbox_back:
			MailboxActivity.this.finish();
			break;
		// A tab click only moves the pager. The data load happens in onPageSelected, which the
		// pager calls when the shown page changes.
		case R.id.mailbox_all:
			updateUI(0);
			vp_mailbox_content.setCurrentItem(0);
			break;
		case R.id.mailbox_noreply:
			updateUI(1);
			vp_mailbox_content.setCurrentItem(1);
			break;
		case R.id.mailbox_replied:
			updateUI(2);
			vp_mailbox_content.setCurrentItem(2);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A resultCode of 0 is Activity.RESULT_CANCELED, so a child that finishes without setting
		// a result also triggers a reload. An optional "position" extra picks the tab; otherwise
		// the current tab stays.
		if (requestCode == 0 && resultCode==0) {
			//重新请求数据刷新页面
			if (data != null) {
				currentPosition = data.getIntExtra("position", currentPosition);
			}
			updateUI(currentPosition);
			vp_mailbox_content.setCurrentItem(currentPosition);

			refreshContentView();

		}

	}

	
	
	/**
	 * Repeats the tab-switch steps for the current tab: page 1, emptied list, that tab's reply
	 * state, then a fresh request.
	 */
	private void refreshContentView() {
		
		currentpage = "1";
		switch (currentPosition) {//判断当前tab的位置
		case 0:
			updateUI(0);
			vp_mailbox_content.setCurrentItem(0);
			if (mailList != null) {
				mailList.clear();//将全局list清空
			}
			currentPosition = 0;
			replystate = "";
			getMailListData(replystate, pagesize,currentpage);
			break;
		case 1:
			if (mailList != null) {
				mailList.clear();//将全局list清空
			}
			updateUI(1);
			vp_mailbox_content.setCurrentItem(1);
			currentPosition = 1;
			replystate = "1";
			getMailListData(replystate, pagesize,currentpage);
			break;
		case 2:
			if (mailList != null) {
				mailList.clear();//将全局list清空
			}
			updateUI(2);
			vp_mailbox_content.setCurrentItem(2);
			currentPosition = 2;
			replystate = "2";
			getMailListData(replystate, pagesize,currentpage);

			break;
		}
	}


	class MailBoxAsyncTask extends AsyncTask<String, Void, MailBoxListBean> {

		private ArrayList<Mail> partMailList;

		@Override
		protected MailBoxListBean doInBackground(String... params) {
			// params holds reply state, page size and page number, in the order getMailListData
			// passes them.
			MailBoxListBean partMailboxList  = MailboxListService.getMailList(orgId, params[0], classid,personId, params[1],params[2],ParentId);
			if(partMailboxList!=null){
				//将列表部分对象的数据抽离出来
				partMailList = partMailboxList.getMailList();
								
				//当是删除以后的操作时，要删除现有界面数据的某条数据
				if(isDelete){
					// For example, if currentpage is "1", mailList becomes null and the fetched
					// page becomes the whole list. If currentpage is "3" with size 10, accLoadNum
					// is 20, rows from index 20 on are removed, and page 3 is appended again
					// below.
					intCurrentpage = Integer.parseInt(currentpage);
					if(intCurrentpage==1){
						mailList=null;
					}else{
						
						//删除当前页及之后已加载的数据，由本次请求的结果重新补上
						int intPageSize = Integer.parseInt(pagesize);
					    
						int accLoadNum = (intCurrentpage-1)*intPageSize;
						if (mailList != null) {
							while (accLoadNum < mailList.size()) {
								mailList.remove(accLoadNum);
							}
						}						
					}
					isDelete = false;//还原删除标志
				}
				// Appends only when a list exists, this is not a refresh, and the page has data.
				// For example, 10 mails loaded plus a second page of 10 gives 20. Otherwise the
				// fetched page replaces the list.
				if (mailList != null && !isrefresh && partMailList!=null) {
					ArrayList<Mail> mergedList = new ArrayList<Mail>(mailList);
					mergedList.addAll(partMailList);
					mailList = mergedList;
				} else {
					mailList = partMailList;
				}
				
				// The whole response is kept, but its list is swapped for the merged one, so row
				// positions in dialog() match what is shown.
				mailboxList = partMailboxList;
				mailboxList.setMailList(mailList);
				return mailboxList;
				
			}
			
			return null;
		}
		@Override
		protected void onPreExecute() {
			userTips.runSuccess();//开启正在加载动画
		}

		@Override
		protected void onPostExecute(MailBoxListBean result) {
			userTips.runStop();//关闭正在加载动画
			if (result!=null) {
				// "0000" is the success code, checked the same way by the delete task.
				if ("0000".equals(result.getRspCode())) {// 成功
					if (result.getMailList()!= null
							&& result.getMailList().size() != 0) {
						// Each successful load builds a new adapter and binds it only to the list
						// view of the tab named by currentPosition.
						mailList = result.getMailList();
						Log.d("xmlmsg", mailList.size() + "");
						mailBoxAdapter = new MailBoxAdapter(
								MailboxActivity.this);
						mailBoxAdapter.setData(mailList);
						switch (currentPosition) {
						case 0:
							mailbox_all_listview.setAdapter(mailBoxAdapter);
							break;
						case 1:
							mailbox_noread_listview.setAdapter(mailBoxAdapter);
							break;
						case 2:
							mailbox_read_listview.setAdapter(mailBoxAdapter);
							break;
						}

						mailBoxAdapter.notifyDataSetChanged();

					} else {
						// An empty page shows the "empty" toast only when nothing at all is
						// loaded. An empty load-more page leaves the existing rows in place.
						if (mailList == null || (mailList!=null && mailList.size() == 0)) {
							NewToast
									.makeText(MailboxActivity.this, R.drawable.cone,
											"查询数据为空", 0).show();
						}
						if (mailBoxAdapter != null) {
							mailBoxAdapter.notifyDataSetChanged();
						}

					}
				} else {// 失败
					NewToast.makeText(MailboxActivity.this, R.drawable.cone, "无法获取信件",
							0).show();
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh always restarts at page 1. With isrefresh set, the fetched page replaces the
		// whole list.
		currentpage = "1";
		switch (currentPosition) {
		case 0:
			vp_mailbox_content.setCurrentItem(0);
			isrefresh = true;
			// The refresh indicator is finished as soon as the request is attempted, not when
			// data arrives; with no network it shows the failure.
			pullToRefreshLayout.refreshFinish(getMailListData(replystate, pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
			break;
		case 1:
			vp_mailbox_content.setCurrentItem(1);
			isrefresh = true;
			// Tabs 1 and 2 pass their reply states as literals rather than reading replystate.
			pullToRefreshLayout.refreshFinish(getMailListData("1",pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
			break;
		case 2:
			vp_mailbox_content.setCurrentItem(2);
			isrefresh = true;
			pullToRefreshLayout.refreshFinish(getMailListData("2",pagesize,currentpage) ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
			break;
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		switch (currentPosition) {
		case 0:
			isrefresh = false;

			// The next page comes from currentpage: for example "2" requests "3". currentpage only
			// advances if the request starts, so a load-more that fails for lack of network
			// retries the same page next time.
			intCurrentpage =Integer.parseInt(currentpage);
			intCurrentpage++;
			if (getMailListData("0", pagesize,intCurrentpage+"")) {
				currentpage = intCurrentpage+"";
				// Finishes the load-more indicator with code 0 right after starting the request,
				// before any data arrives.
				pullToRefreshLayout.refreshFinish(0);
			} else {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}

			break;
		case 1:
			isrefresh = false;
			intCurrentpage =Integer.parseInt(currentpage);
			intCurrentpage++;
			if (getMailListData("1", pagesize,intCurrentpage+"")) {
				currentpage = intCurrentpage+"";
				pullToRefreshLayout.refreshFinish(0);
			} else {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			break;
		case 2:
			isrefresh = false;
			intCurrentpage =Integer.parseInt(currentpage);
			intCurrentpage++;
			if (getMailListData("2", pagesize,intCurrentpage+"")) {
				currentpage = intCurrentpage+"";
				pullToRefreshLayout.refreshFinish(0);
			} else {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			break;
		}
	}
	
	/**
	 * Shows a confirmation dialog. Only confirm acts: it deletes the mail at this position of
	 * mailboxList's list, and cancel does nothing.
	 */
	public void dialog(final int position){
		
		Dialog.showSelectDialog(this, "确认删除本邮件吗", new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				MailDeleteAsyncTask md = new MailDeleteAsyncTask();
				Mail mail = mailboxList.getMailList().get(position);
				md.execute(mail.getMailId());
			}
			
			@Override
			public void cancel() {
				
			}
		}, "确定");
	}

	class MailDeleteAsyncTask extends AsyncTask<String, Void, MailBoxDelete>{
		
		private static final String PARENT="2";
		
		
		@Override
		protected MailBoxDelete doInBackground(String... params) {
			
			MailBoxDelete deleteMail = null;
			// The service call's result is passed on as is. A null result makes onPostExecute do
			// nothing beyond stopping the animation.
			deleteMail = MailboxListService.deleteMail(params[0],PARENT);
			return deleteMail;
		}

		@Override
		protected void onPreExecute() {
			userTips.runSuccess();//开启正在加载动画
		}

		@Override
		protected void onPostExecute(MailBoxDelete result) {
			userTips.runStop();//关闭正在加载动画
			if(result!=null){
				if("0000".equals(result.getRspCode())){//成功
					NewToast.makeText(MailboxActivity.this, R.drawable.cone, "删除成功", 0).show();	
					
					// On success, the flag is set, the list is emptied and pushed to the adapter
					// so the rows clear at once, and page 1 of the current reply state is
					// requested again.
					isDelete = true;//将是否删除标志设为true
					//刷新界面
					mailList.clear();
					if (mailBoxAdapter != null) {
						mailBoxAdapter.setData(mailList);
					}
					currentpage = "1";
					getMailListData(replystate, pagesize,currentpage);//重新请求数据
				}else{//失败
					NewToast.makeText(MailboxActivity.this, R.drawable.cone, "删除失败", 0).show();		
				}
			}
		}
	}
}
