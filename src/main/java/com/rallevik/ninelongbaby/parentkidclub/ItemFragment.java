/*
 * Loads one channel's content with an AsyncTask and shows it in a plain list, opening the detail
 * screen for a tapped item. onCreate reads the channel id and the person id; onCreateView inflates
 * the list and starts the load. The task fetches off the main thread and fills the list in
 * onPostExecute, which runs on the main thread.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.ParentKIdsMagAdapter;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.ParentKidsChannelContentService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class ItemFragment extends Fragment {
	private String channelid, personId;
	private FragmentActivity content;
	private UserTips userTips;
	public ParentKIdsMagAdapter parentKidsMagAdapter;
	public ParentKidsChannelContentBean parentKidsChannelContentBean;
	public ArrayList<Content> contentList;
	private ListView listView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel id comes from the "value" argument key.
		channelid = getArguments().getString("value");
		userTips = new UserTips(getActivity());

		LoginResponse user = GlobleApplication.getInstance().user;

		content = getActivity();

		Student student = user.getStudentList().get(0);
		personId = GlobleApplication.getInstance().personId;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag2, container, false);
		listView = (ListView) view.findViewById(R.id.listView);

		initdata();

		return view;
	}

	private void initdata() {

		// 网络不可用检查
		if (!ConnectionUtil.isNetworkAvailable(getActivity())) {
			NewToast.makeText(getActivity(), R.drawable.cone, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
			
		} else {


			/*******************
			 * 服务请求和更新界面
			 ********************/
			ParentKidsMagzAsyncTask attendanceAsyncTask = new ParentKidsMagzAsyncTask();
			Log.i("channelid2", channelid);

			attendanceAsyncTask.execute(channelid);

		}

	}

	// 获取播客详情数据
	class ParentKidsMagzAsyncTask extends
			AsyncTask<String, Void, ParentKidsChannelContentBean> {

		@Override
		protected ParentKidsChannelContentBean doInBackground(String... params) {

			// Runs on a background thread; the result is both stored in the field and returned to
			// onPostExecute.
			parentKidsChannelContentBean = ParentKidsChannelContentService
					.getChannelList(params[0], personId);
			return parentKidsChannelContentBean;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(ParentKidsChannelContentBean result) {

			// A null result shows nothing. A code of "0000" counts as success; any other code
			// shows a failure toast, and success with an empty or null list shows a no-data toast.
			if (result != null) {

				if (result.getRespCode() != null && result.getRespCode().equals("0000")) {

					if (result.getContentList() != null
							&& result.getContentList().size() != 0) {

						// The adapter and the click handler share contentList, so a list position
						// maps straight to its Content; this plain ListView has no header row to
						// offset.
						contentList = result.getContentList();

						parentKidsMagAdapter = new ParentKIdsMagAdapter(
								content);
						parentKidsMagAdapter.setData(contentList);
						listView.setAdapter(parentKidsMagAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Content content = contentList.get(position);
								String contentId = content.getId();
								// Unlike the other content list, no VIP flag is passed and the
								// activity is started without a request code.
								Intent intent = new Intent(getActivity(),
										FmPlayListAndDetial.class);
								intent.putExtra("contentId", contentId);
								startActivity(intent);

							}
						});

						parentKidsMagAdapter.notifyDataSetChanged();

					// 没有调到数据
					} else {
						if (!content.equals(null)) {
							NewToast.makeText(content, R.drawable.cone, "没有数据", Toast.LENGTH_SHORT).show();

						}
					}
					// 服务器返回错误
				} else {
					if (!content.equals(null)) {
						NewToast.makeText(content, R.drawable.cone, "无法获取数据", Toast.LENGTH_SHORT).show();

					}
				}

			}

		}

	}

}
