/*
 * Shows a paged, pull-to-refresh grid of school albums for the organisation of the user's first
 * student. loadByPage sends the request through KJManager, and the results come back in
 * onSuccessed under REQUEST_SCHOOL_ALBUM. Page 1 replaces albumInfoList and later pages are
 * appended. The adapter is created once, with its own copy of the list, and after that receives
 * only each new page. The failure callbacks lower the page counter again after a failed pull-up,
 * and tapping an album opens SchoolAlbumListActivity with its id, name and content.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.SchollAblumAdapter;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.AlbumInfo;
import com.rallevik.ninelongbaby.newbeans.AlbumResponse;
import com.rallevik.ninelongbaby.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************
 * @说明： 描述：校园相册
 ************************************************************************/
public class SchoolAlbumActivity extends NetWorkActivity {
	@ViewInject(R.id.expert_ask_back)
	private ImageView ask_back;

	private KJManager kjManager;
	@ViewInject(R.id.pull_refresh_grid)
	private PullToRefreshGridView mPullRefreshGridView;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	private SchollAblumAdapter adapter;
	private List<AlbumInfo> albumInfoList;
	/**
	 * The page counter is 1-based. Pulling down resets it to 1, and onSuccessed uses it to choose
	 * between replacing and appending.
	 */
	private int page = 1;
	/**
	 * The organisation id stays an empty string when there is no user or no student. It is also
	 * used to build the preferences key.
	 */
	String orgId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.school_album_layout);
		kjManager = new KJManager(this);

		ask_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		albumInfoList = new ArrayList<>();
		// BOTH turns on pull-down and pull-up, so both callbacks below can fire.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						page = 1;
						loadByPage(page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						// page is raised before the request and lowered again if the request
						// fails.
						page++;
						loadByPage(page);
					}

				});

		/**
		 * 监听GridView中某一项的点击事件
		 */
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is looked up in albumInfoList, which holds all loaded
				// pages.
				if (null != albumInfoList && albumInfoList.size() > 0) {
					AlbumInfo albumInfo = albumInfoList.get(position);
					if (null != albumInfo) {
						Intent intent = new Intent(mContext,
								SchoolAlbumListActivity.class);
						intent.putExtra("AlbumId", albumInfo.getAlbumId());
						intent.putExtra("AlbumName", albumInfo.getName());
						intent.putExtra("AlbumContent", albumInfo.getContent());
						startActivity(intent);
					}
				}

			}
		});

		page = 1;
		loadByPage(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadByPage(int page) {
		LoginResponse user = GlobleApplication.getInstance().user;
		if (user != null) {
			if (user.getStudentList() != null
					&& user.getStudentList().size() > 0) {
				// Only the first student's organisation is used, however many students the user
				// has.
				orgId = ((Student) user.getStudentList().get(0)).getOrgId();
			}
		}
	    kjManager.getSchoolAlbum(orgId, ParentId, page, true);
	}

	@Override
	public void onSuccessed(BaseEntity result, int what) {
		switch (what) {
		case KJManager.REQUEST_SCHOOL_ALBUM:
			// The indicator is ended first, whatever the response holds.
			mPullRefreshGridView.onRefreshComplete();
			AlbumResponse albumResponse = (AlbumResponse) result;
			if (albumResponse != null && albumInfoList != null) {
				if (albumResponse.getAlbumInfoList() != null) {
					if (page == 1) {
						// Example: page 1 returns 10 albums and becomes the whole list; pulling up
						// for page 2 with 10 more gives 20, which keeps click positions matching
						// the grid.
						albumInfoList = new ArrayList<>(albumResponse.getAlbumInfoList());
					} else {
						albumInfoList.addAll(albumResponse.getAlbumInfoList());
					}
				}

				if (!albumInfoList.isEmpty()) {
					if (adapter == null) {
						// The adapter is built from a copy, so later changes to albumInfoList
						// reach the grid only through bindData, which gets just the page that
						// arrived. The flag false replaces the shown data and true appends to it.
						adapter = new SchollAblumAdapter(this, new ArrayList<>(albumInfoList));
						mPullRefreshGridView.setAdapter(adapter);
					} else {
						if (page == 1) {
							adapter.bindData(albumResponse.getAlbumInfoList(),
									false);
						} else {
							adapter.bindData(albumResponse.getAlbumInfoList(),
									true);
						}
					}
				} else {
					// With no albums loaded the grid is hidden; nothing in this class shows it again.
					tv_no_data.setVisibility(View.VISIBLE);
					mPullRefreshGridView.setVisibility(View.GONE);
				}
			} else {
				tv_no_data.setVisibility(View.VISIBLE);
				mPullRefreshGridView.setVisibility(View.GONE);
			}
			//记录最新相册的时间和图片数
			if (albumResponse != null && albumResponse.getAlbumInfoList() != null
					&& albumResponse.getAlbumInfoList().size() > 0) {
				String time = albumResponse.getAlbumInfoList().get(0).getCreateDate();
				String number = albumResponse.getAlbumInfoList().get(0).getPictureSize();
				// The value is the orgId, "&", then the first album's create date joined with its
				// picture count. It is written for any page that has rows, so a later page
				// overwrites the value from page 1.
				String time_number_new = time+number;
				PreferencesUtils.getInstance().putString(orgId+"_" +"schoolalbum_id",orgId+"&"+time_number_new);
			}
			break;
		default:
			break;
		}
		super.onSuccessed(result, what);

	}

	@Override
	public void onFailured(BaseEntity result, int what) {
		super.onFailured(result, what);
		mPullRefreshGridView.onRefreshComplete();
		// Only a failed album request lowers the counter, and never below 1; for example, a failed
		// pull-up from 1 to 2 returns it to 1.
		if (what == KJManager.REQUEST_SCHOOL_ALBUM && page > 1) {
			page--;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mPullRefreshGridView.onRefreshComplete();
		// Here the counter is lowered whatever request failed, as long as it is above 1.
		if (page > 1) {
			page--;
		}
		super.onErrorResponse(error);
	}

}
