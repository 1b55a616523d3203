/*
 * Lists one VIP channel's content and opens the tapped item in FmPlayListAndDetial as a VIP item,
 * waiting for a result. onCreate maps the stored tab position to a channel id through
 * TabAdapterParentKidsVip.titleIds and takes the person id from the GlobleApplication singleton.
 * On each onResume, initdata checks connectivity, starts ParentKidsMagzAsyncTask to load the
 * channel through ParentKidsChannelContentService in the background, and sets the row click
 * listener. On success the task stores contentList and binds a new ParentKIdsVipAdapter, built
 * with flags true,false, whose row positions the listener uses to index contentList.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.ParentKIdsVipAdapter;
import com.rallevik.ninelongbaby.adapter.TabAdapterParentKidsVip;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.ParentKidsChannelContentService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;

import java.util.ArrayList;

/**
 * 家长课堂fragment
 */
@SuppressLint("ValidFragment")
public class TabFragmentVip extends Fragment {
	/**
	 * Created in onCreateView. initdata uses it during onResume, after the view exists.
	 */
	private ListView listView;
	/**
	 * Only a successful, non-empty fetch assigns this list. Taps read it by row position.
	 */
	public ArrayList<Content> contentList;
	public ParentKIdsVipAdapter parentKidsVipAdapter;
	private String personId;
	/**
	 * Computed from pos in onCreate.
	 */
	private String channaelId;
	/**
	 * Written by doInBackground on the worker thread. onPostExecute uses the value passed to it
	 * instead.
	 */
	public ParentKidsChannelContentBean parentKidsChannelContentBean;
	private UserTips userTips;
	private int pos;

	public TabFragmentVip() {
	}

	/**
	 * pos is stored here and in the arguments, which a re-created fragment gets back. It is used
	 * in onCreate as the index into TabAdapterParentKidsVip.titleIds, so it must lie within that
	 * array.
	 */
	@SuppressLint("ValidFragment")
	public TabFragmentVip(int pos) {
		this.pos = pos;
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag2, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onResume() {
		// initdata runs ahead of super.onResume, so the channel is reloaded and the listener
		// replaced on every resume.
		initdata();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when no arguments were set, so this throws for a fragment not
		// made through the int constructor.
		pos = getArguments().getInt("pos");
		channaelId = TabAdapterParentKidsVip.titleIds[pos];
		LoginResponse loginResponse = GlobleApplication.getInstance().user;
		Student stu = loginResponse.getStudentList().get(0);
		personId = GlobleApplication.getInstance().personId;
	}

	private void initdata() {
		// When there is no network, a toast is the only effect. No task starts, and the list keeps
		// what it showed before.
		if (!ConnectionUtil.isNetworkAvailable(getActivity())) {
			NewToast.makeText(getActivity(), R.drawable.cone, "网络异常，稍后重试", 0)
					.show();
		} else {

			ParentKidsMagzAsyncTask attendanceAsyncTask = new ParentKidsMagzAsyncTask();
			attendanceAsyncTask.execute(channaelId);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter, and therefore any row, exists only after contentList is
					// assigned, so the position lookup has data.
					Content content = contentList.get(position);
					String contentId = content.getId();

					Intent intent = new Intent(getActivity(),
							FmPlayListAndDetial.class);
					intent.putExtra("contentId", contentId);
					// "isvip" true marks the detail screen as opened from the VIP tab. The other
					// tabs send no such extra.
					intent.putExtra("isvip",true);
					// Request code 1000 tags this launch, so the result comes back to this
					// fragment's onActivityResult with that code.
					startActivityForResult(intent, 1000);
				}
			});
		}

	}

	class ParentKidsMagzAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... channaelid) {

			// Fetches the channel given to execute, as channaelid[0], for the personId captured in
			// onCreate.
			parentKidsChannelContentBean = ParentKidsChannelContentService
					.getChannelList(channaelid[0],personId);

			return parentKidsChannelContentBean;
		}

		@Override
		protected void onPostExecute(ParentKidsChannelContentBean parentKidsChannelContentBean) {
			// A null result, or one that arrives after the fragment left its activity, shows no
			// message. Only respCode "0000" counts as success, and a success with an empty list
			// shows "没有数据".
			if (parentKidsChannelContentBean != null && getActivity() != null) {
				if (parentKidsChannelContentBean.getRespCode() != null
						&& parentKidsChannelContentBean.getRespCode().equals("0000")) {
					if (parentKidsChannelContentBean.getContentList() != null
							&& parentKidsChannelContentBean.getContentList().size() != 0) {
						contentList = parentKidsChannelContentBean.getContentList();
						parentKidsVipAdapter = new ParentKIdsVipAdapter(
								getActivity(),true,false);
						parentKidsVipAdapter.setData(contentList);
						listView.setAdapter(parentKidsVipAdapter);
						// Every successful fetch replaces the list's adapter with a new one.
						parentKidsVipAdapter.notifyDataSetChanged();
					} else {
						NewToast.makeText(getActivity(), R.drawable.cone,
								"没有数据", 0).show();
					}
				} else {
					NewToast.makeText(getActivity(), R.drawable.cone, "无法获取数据",
							0).show();
				}
			}
		}
	}
}
