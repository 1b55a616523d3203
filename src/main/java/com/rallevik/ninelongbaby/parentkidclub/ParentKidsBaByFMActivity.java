/*
 * Shows a two-level channel browser for the channel id passed in the "label2" extra. A first
 * background request loads the top-level channels, which become the tab titles and ids. For each
 * of those channels a child request stores the child names and ids in tabList and idList, keyed by
 * parent id. When a tab is selected, or when the first tab's children arrive, those lists build a
 * MainFragment that replaces the content of R.id.rel. Channel views are counted through the
 * application's statistics helper.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.bean.Channel;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelListBean;
import com.rallevik.ninelongbaby.service.ParentKidsMagzService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParentKidsBaByFMActivity extends BaseActivity implements View.OnClickListener {
	public ParentKidsChannelListBean parentKidsChannelListBean = new ParentKidsChannelListBean();
	/**
	 * Parallel arrays where index i holds tab i's title and parent channel id; being static, every
	 * instance of this activity shares them and each successful load replaces them.
	 */
	private static String[] TITLE,TITLE_ID;

	
	private TabPageIndicatorApater adapter1;
	private ViewPager pager1;
	private TabPageIndicator indicator1;
	private UserTips userTips;
	private String label2;
	/**
	 * Set true only when the loop reaches the last top-level channel; child results are delivered
	 * on the main thread after that loop's callback ends, so it is already true when any child
	 * result is handled.
	 */
	private boolean isInitPager;//是否加载完毕
	private ArrayList<Channel> channelList1,channelList2;// 父节点列表、子节点列表
	
	/**
	 * Parent channel id to child names; e.g. parent "12" with children A (id 31) and B (id 32)
	 * gives {"12": [A, B]} here and {"12": ["31", "32"]} in idList, in the same order.
	 */
	private Map<String, ArrayList<String>> tabList = new HashMap<String, ArrayList<String>>();
	private Map<String, ArrayList<String>> idList = new HashMap<String, ArrayList<String>>();
	
	boolean isload=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏（setContentView之前调用）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 把布局内容设置给Activity
		setContentView(R.layout.parentkids_baby_fm);
		userTips = new UserTips(this);
		initFirstTabList();
		initView();
		// This instance's channels are counted once they arrive, after onCreate returns.
		if (idList.size()>0) {
			ArrayList<String> ids = idList.get(TITLE_ID[0]);
			String[] idList=ids.toArray(new String[ids.size()]);
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(Integer.valueOf(idList[0]));			
		}
	}
	/**
	 * Fetches one parent's children in the background and, on response code "0000", files them
	 * under the id from the result's channel info rather than under the channelId argument.
	 */
	private void GetChildChannelList(final String channelId,final String channePid,final String channelLevel) {
		
		new AsyncTask<String, Void, ParentKidsChannelListBean>() {
			protected ParentKidsChannelListBean doInBackground(String... temps) {
				// Every child request also overwrites the shared bean field from its worker
				// thread, so it ends up holding whichever response was assigned last.
				parentKidsChannelListBean = ParentKidsMagzService.getChannelChildList(temps[0], temps[1], temps[2]);
				return parentKidsChannelListBean;
			};
			protected void onPreExecute() {
				super.onPreExecute();
			};
			protected void onPostExecute(ParentKidsChannelListBean result) {
				if (result != null) {
					if (result.getRespCode() != null && result.getRespCode().equals("0000")) {
						channelList2 = result.getChannelList();
						
						ArrayList<String> tempList=new ArrayList<String>();
						ArrayList<String> idtempList=new ArrayList<String>();
						for(Channel currentChannel : channelList2){
							tempList.add(currentChannel.getChannelName());
							idtempList.add(currentChannel.getChannelId());
						}
						String parentId = result.getChannelInfo().getChannelId();
						tabList.put(parentId, tempList);

						idList.put(parentId, idtempList);
						
					    // Only the first tab's children trigger the default view; the other
					    // children are just stored until their tab is selected.
					    if(isInitPager&&TITLE_ID!=null&&TITLE_ID.length>0&&TITLE_ID[0].equals(parentId)){//表示先加载的是后续的
					    	loadDefaultView();
					    }
					}
				}
			};
		}.execute(new String[] {channelId,channePid,channelLevel});
	}
	private void initView(){
		// The adapter reports zero pages until TITLE is filled, so the pager starts empty and is
		// refreshed after the first list arrives.
		adapter1 = new TabPageIndicatorApater(getSupportFragmentManager());
		pager1 = (ViewPager) findViewById(R.id.pager1);
		pager1.setAdapter(adapter1);
		// Keeps up to three pages on each side of the current one alive instead of recreating
		// them.
		pager1.setOffscreenPageLimit(3);
		indicator1 = (TabPageIndicator) findViewById(R.id.id_indicator);

		indicator1.setViewPager(pager1);
	    indicator1.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
	
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if(TITLE_ID==null||TITLE_ID.length<0){
				return;
			}
			// If this tab's children have not arrived yet, the content is left unchanged and
			// nothing is counted.
			ArrayList<String> tempList = tabList.get(TITLE_ID[arg0]);
		
			if(tempList!=null&&tempList.size()>0){
			String[] strings=tempList.toArray(new String[tempList.size()]);
			ArrayList<String> ids = idList.get(TITLE_ID[arg0]);

			String[] idList=ids.toArray(new String[ids.size()]);

			getSupportFragmentManager().beginTransaction().replace(R.id.rel, new MainFragment(getSupportFragmentManager(), strings,idList)).commit();	
			
			//统计
			GlobleApplication.getInstance().mStatisticUtils.addChannelCount(Integer.valueOf(TITLE_ID[arg0]));			
			if(idList!=null&&idList.length>0){
				GlobleApplication.getInstance().mStatisticUtils.addChannelCount(Integer.valueOf(idList[0]));				
			}
			}
		}
    });	
	}
	
	/**
	 * Does the same replacement as a tab selection, but for tab 0 and without counting, since the
	 * first load already counted that parent.
	 */
	private void loadDefaultView(){
		ArrayList<String> tempList = tabList.get(TITLE_ID[0]);

		if(tempList!=null&&tempList.size()>0){
		String[] strings=tempList.toArray(new String[tempList.size()]);
		ArrayList<String> ids = idList.get(TITLE_ID[0]);
		String[] idList=ids.toArray(new String[ids.size()]);
		// The commit is allowed after the activity state is saved; any other exception from it is
		// ignored.
		try{
		getSupportFragmentManager().beginTransaction().replace(R.id.rel, new MainFragment(getSupportFragmentManager(), strings,idList)).commitAllowingStateLoss();	
		}catch(Exception e){
		}
		}		
		
	}

	
	private void initFirstTabList() {
		
		label2 = getIntent().getStringExtra("label2");
		// Without a network only a toast is shown and no request is made, so the tabs stay empty.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			NewToast.makeText(this, R.drawable.cone,"网络异常，稍后重试",0).show();
		} else {
			// 通过调用后台接口得到频道列表
			ParentKidsMagzAsyncTask attendanceAsyncTask = new ParentKidsMagzAsyncTask();
			attendanceAsyncTask.execute(new String[] {label2});
		}

	}


	@Override
	public void onClick(View v) {
	}
/**
 * 返回键
 * @param view
 */
	public void btnback(View view){
  		finish();
  	}
/**
 * 搜索
 * @param view
 */
public void btnsearch(View view){
	Intent intent = new Intent(ParentKidsBaByFMActivity.this, LabelSearch.class);
	startActivity(intent);
}
	class ParentKidsMagzAsyncTask extends AsyncTask<String, Void, ParentKidsChannelListBean> {
		@Override
		protected ParentKidsChannelListBean doInBackground(String... temps) {
			parentKidsChannelListBean = ParentKidsMagzService.getChannelList(temps[0]);
			return parentKidsChannelListBean;
		}

		@Override
		protected void onPreExecute() {
			// Starts the loading tip; onPostExecute stops it in every case, including a null
			// result.
			userTips.runSuccess();
		}

		@Override
		protected void onPostExecute(ParentKidsChannelListBean result) {
			userTips.runStop();			
			if (result != null) {
				if (result.getRespCode() != null && "0000".equals(result.getRespCode())) {
					// Assumes getChannelList() is non-null whenever the response code is "0000".
					if(result.getChannelList().size()!=0){
						
					channelList1 = result.getChannelList();
					int i=0;
					
					channelList1 = result.getChannelList();
					int sizw=result.getChannelList().size();
					// The arrays are reallocated to the new list size, so titles and ids stay
					// index-aligned with channelList1.
					TITLE=new String[sizw];	
					TITLE_ID=new String[sizw];	
					isInitPager=false;
					for(Channel currentChannel : channelList1){		
						if(i==channelList1.size()-1){//最后一个
							isInitPager=true;
						}
						TITLE[i]=currentChannel.getChannelName();
						TITLE_ID[i]=currentChannel.getChannelId();		     
						// Starts one child request per top-level channel, in list order.
						GetChildChannelList(currentChannel.getChannelId(), currentChannel.getChannelPid(),currentChannel.getChannelLevel());							
					i++;}
					if(TITLE_ID!=null&&TITLE_ID.length>0){
						GlobleApplication.getInstance().mStatisticUtils.addChannelCount(Integer.valueOf(TITLE_ID[0]));
					}
					// Both the pager and the indicator must be told, or the new titles would not
					// appear as tabs.
					adapter1.notifyDataSetChanged();
					indicator1.notifyDataSetChanged();
					
				} else {
					NewToast.makeText(ParentKidsBaByFMActivity.this, R.drawable.cone,"没有数据",0).show();
				}
					
				} else {
					NewToast.makeText(ParentKidsBaByFMActivity.this, R.drawable.cone,"无法获取数据",0).show();
				}
			}
		}
	}

	/**
	 * 自己继承FragmentPagerAdapter，重写getItem(int
	 * arg0)方法，因为你需要知道第arg0个fragment是什么。
	 * 
	 */
	class TabPageIndicatorApater extends FragmentPagerAdapter {
		public TabPageIndicatorApater(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {		
			// Returns a blank Fragment while either child list is missing for this position.
			ArrayList<String> tempList = tabList.get(TITLE_ID[position]);
			ArrayList<String> ids = idList.get(TITLE_ID[position]);
			if(tempList==null||ids==null){
				return new Fragment();
			}
			String[] strings=tempList.toArray(new String[tempList.size()]);
			String[] idList=ids.toArray(new String[ids.size()]);
			
			Fragment fragment = new MainFragment(getSupportFragmentManager(), strings,idList);
			return fragment;
		}

		/**
		 * ViewPager与TabPageIndicator结合时，此处的返回将决定Indicator标签的展示
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			
			// The modulo keeps the index within TITLE for any position the indicator asks for.
			return TITLE == null ? null : TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE == null ? 0 : TITLE.length;
		}
	}
}
