/*
 * Shows one channel's content as a paged pull-to-refresh list and opens the detail screen for a
 * tapped item. Loading starts in lazyLoad, which calls initView; initView sends the first page
 * request and wires the list to this fragment. Both request kinds come back through onSuccess,
 * told apart by the where code, and setAdapterData appends the page and decides whether more pages
 * exist. currentPage is the shared cursor: pull-down resets it to 1, each incomplete page advances
 * it, and pull-up requests whatever page it points at.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.NetWorkFragment;
import com.rallevik.ninelongbaby.adapter.ParentKIdsVipAdapter;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;

/**
 * 发现 内容栏目列表
 * 
 */
public class FoundContentTabFragment extends NetWorkFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private boolean isVip;
	private boolean isUnVip;
	@ViewInject(R.id.pulllistview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.found_list_ll)
	private LinearLayout found_list_ll;
	private String channelId;
	private int pageSize = 15;
	private int currentPage = 1;
	/**
	 * Request codes passed as the where value and echoed back to onSuccess; DOWN replaces the
	 * list, UP appends to it.
	 */
	public static final int REQUEST_CHANNEL_CONTENTS_DOWN = 10;
	public static final int REQUEST_CHANNEL_CONTENTS_UP = 11;
	private ParentKIdsVipAdapter magAdapter;

	/**
	 * The empty constructor lets the system re-create the fragment, which then reads its values
	 * from the arguments in onCreate.
	 */
	public FoundContentTabFragment() {
	}

	/** The values also go into the arguments, which a re-created fragment gets back. */
	public FoundContentTabFragment(String channelId, boolean isVip,
			boolean isUnVip) {
		this.channelId = channelId;
		this.isVip = isVip;
		this.isUnVip = isUnVip;
		Bundle args = new Bundle();
		args.putString("channelId", channelId);
		args.putBoolean("isVip", isVip);
		args.putBoolean("isUnVip", isUnVip);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set, as the three-argument constructor does; the stored values
		// override the fields.
		channelId = getArguments().getString("channelId");
		isVip = getArguments().getBoolean("isVip");
		isUnVip = getArguments().getBoolean("isUnVip");
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_found_list;
	}

	@Override
	protected void lazyLoad() {
		// isPrepared and isVisible are inherited flags; loading waits until both are true.
		if (!isPrepared || !isVisible) {
			return;
		}
		// Building only when the adapter is missing or empty keeps a tab that already holds items
		// from refetching each time it becomes visible.
		if (magAdapter == null || magAdapter.getCount() <= 0) {
			initView();
		}
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// 初始请求播客数据及相关数据
		resqSubChannelContents(channelId, REQUEST_CHANNEL_CONTENTS_DOWN,
				pageSize, currentPage);
		magAdapter = new ParentKIdsVipAdapter(getActivity(), isVip, isUnVip);
		// 设置刷新事件及样式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setAdapter(magAdapter);
		listView.setOnItemClickListener(this);
		// The empty view hides its image and shows a hint to pull down, since pulling down is the
		// way to retry.
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view, null);
		((ImageView) emptyView.findViewById(R.id.empty_img))
				.setVisibility(View.GONE);
		((TextView) emptyView.findViewById(R.id.empty_text_value))
				.setText("暂无数据,下拉可刷新！");
		((TextView) emptyView.findViewById(R.id.empty_text_value))
				.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
	}

	public void resqSubChannelContents(String channelId, int where,
			int pagesize, int currentpage) {
		// Calls service CMS10002 with the channel id, page size and page number; the other filters
		// go as empty strings, and the reply is parsed into ParentKidsChannelContentBean.
		sendConnection(
				"CMS10002",
				new String[] { "ChannelId", "IsRecommend", "Title",
						"AbstractContent", "LabelId", "PageSize",
						"CurrentPage" },
				new String[] { channelId, "", "", "", "", pagesize + "",
						currentpage + "" }, where, true,
				ParentKidsChannelContentBean.class);
	}

	@Override
	public void onSuccess(Object result, int where) {
		switch (where) {
		case REQUEST_CHANNEL_CONTENTS_DOWN:
			// A refresh drops the old items and restores BOTH, since an earlier full load may have
			// set PULL_FROM_START.
			magAdapter.clear();
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.onRefreshComplete();
			setAdapterData((ParentKidsChannelContentBean) result);
			break;
		case REQUEST_CHANNEL_CONTENTS_UP:
			listView.onRefreshComplete();
			setAdapterData((ParentKidsChannelContentBean) result);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置适配器数据
	 * 
	 * @param contentBean
	 */
	private void setAdapterData(ParentKidsChannelContentBean contentBean) {
		String total = contentBean.getTotal();
		if (contentBean.getContentList() != null)
			magAdapter.addListItem(contentBean.getContentList());
		// total is the server's item count. Example with pageSize 15 and total 40: pages 1 and 2
		// leave 15 and 30 items, so currentPage moves to 2, then 3; page 3 brings the count to 40,
		// which matches, so pull-up is turned off.
		if (magAdapter.getCount() == Integer.parseInt(total)) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			currentPage++;
		}
	}

	@Override
	public void onFailure(String errMsg, Object result, int where) {
		// Ending the refresh animation is the only failure handling; currentPage is left as it is,
		// so the same page can be pulled again.
		listView.onRefreshComplete();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset so the refresh reloads page 1; its reply clears the adapter before adding items.
		currentPage = 1;
		resqSubChannelContents(channelId, REQUEST_CHANNEL_CONTENTS_DOWN,
				pageSize, currentPage);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		resqSubChannelContents(channelId, REQUEST_CHANNEL_CONTENTS_UP,
				pageSize, currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), FmPlayListAndDetial.class);
		// The list position is one higher than the adapter index, so adapter item 0 sits at
		// position 1. Items without an id open nothing.
		Content content = magAdapter.getItem(position - 1);
		if (content != null && !TextUtils.isEmpty(content.getId())) {
			intent.putExtra("contentId", content.getId());
			intent.putExtra("isvip", isVip);
			startActivityForResult(intent, 1000);
		}
	}

}
