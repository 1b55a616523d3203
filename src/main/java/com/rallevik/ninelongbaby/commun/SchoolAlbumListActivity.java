/*
 * Shows the pictures of one school album in a grid that loads page by page. onCreate takes the org
 * ID from the logged-in user's first student and the album ID, name and description from the
 * intent, then asks for page 1. Pulling down reloads page 1 and pulling up asks for the next page.
 * Replies come back through onSuccessed, keyed by the KJManager request code: a page-1 reply
 * replaces the collected pictures and later pages are added to them. Failures move the page
 * counter back, and tapping a cell opens ImageExplorerForAlbumActivity with the collected list and
 * the tapped position.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.ImageExplorerForAlbumActivity;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.SchollAblumListAdapter;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.net.kj.KJManager;
import com.rallevik.ninelongbaby.newbeans.AlbumListResponse;
import com.rallevik.ninelongbaby.newbeans.PictureInfo;

import java.util.ArrayList;

public class SchoolAlbumListActivity extends NetWorkActivity {

    /**
     * 标题
     * */
    @ViewInject(R.id.name)
    private TextView titleName;

    /**
     * 相册描述
     * */
    @ViewInject(R.id.albumDesTv)
    private TextView albumDesTv;

    /**
     * 区分主动下拉刷新，还是滑动到达底部刷新
     */
    private int page = 1;

    /**
     * 机构ID
     */
    private String orgId = "";

    /**
     * 相册ID
     */
    private String albumId = "";

    /**
     * Grid positions line up with newPictureInfoList, and the click handler relies on this when it
     * indexes that list.
     */
    @ViewInject(R.id.pull_refresh_grid)
    private PullToRefreshGridView mPullRefreshGridView;

    /**
     * 功能项管理类
     */
    private KJManager kjManager;
    /**
     * Built on the first reply that has pictures; later replies only rebind their data to it.
     */
    private SchollAblumListAdapter adapter;
    /**
     * Holds only the pictures from the most recent reply, not everything loaded so far;
     * newPictureInfoList keeps the running total.
     */
    private ArrayList<PictureInfo> pictureInfoList;
    /**
     * 用于点击缩略图，跳转到全部图片页的数据
     * */
    private ArrayList<PictureInfo> newPictureInfoList;

    /**
     * 无数据提示
     */
    @ViewInject(R.id.tv_no_data)
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_album_layout1);
        kjManager = new KJManager(SchoolAlbumListActivity.this);
        // If there is no user or no students, orgId stays "" and is still sent with every request.
        LoginResponse info = GlobleApplication.getInstance().user;
        if (info != null) {
            if (info.getStudentList() != null
                    && info.getStudentList().size() > 0) {
                // Only the first student's org is used, even when the user has several students.
                orgId = ((Student) info.getStudentList().get(0)).getOrgId();
            }
        }
        albumId = getIntent().getStringExtra("AlbumId");
        String albumName = getIntent().getStringExtra("AlbumName");
        String albumContent = getIntent().getStringExtra("AlbumContent");
        if(!TextUtils.isEmpty(albumName)){
        	titleName.setText(albumName);
        }
        if (!TextUtils.isEmpty(albumContent)) {
			albumDesTv.setText("相册描述："+albumContent);
		}
        pictureInfoList = new ArrayList<PictureInfo>();
        newPictureInfoList = new ArrayList<PictureInfo>();
        // BOTH lets the grid be pulled from the top and from the bottom, and each end gets its own
        // callback below.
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
                        // The counter goes up before the request is sent; on failure it is moved
                        // back, so page 3 failing leaves page at 2 and the next pull up asks for 3
                        // again.
                        page++;
                        loadByPage(page);
                    }
                });
        mPullRefreshGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The guard ignores taps that come before any picture has loaded.
                        if (newPictureInfoList != null && newPictureInfoList.size() >0) {
                            PictureInfo entity = newPictureInfoList.get(position);
                            if (entity != null) {
                                Intent i = new Intent(mContext,
                                        ImageExplorerForAlbumActivity.class);
                                // The whole collected list and the tapped position are passed, so
                                // the viewer can open on that picture and still page through the
                                // rest.
                                i.putExtra("PictureInfoList", newPictureInfoList);
                                i.putExtra("OrgId", orgId);
                                i.putExtra("AlbumId", albumId);
                                i.putExtra("PictureId", newPictureInfoList.get(position).getPictureId());
                                i.putExtra("pointnumber", position);
                                i.putExtra("tag", 1);
                                i.putExtra("shareTag", 1);
                                startActivity(i);
                            }
                        }
                    }
                });
        page = 1;
        loadByPage(page);
    }

    /**
     * @Title: loadByPage
     * @Description: 通过页数加载相应的数据:
     */
    private void loadByPage(int page) {
        // The accumulated list is cleared when the first page's reply arrives, not when the request is sent.
        kjManager.getSchoolAlbumList(orgId, albumId, page, true);
    }

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        switch (where) {
        case KJManager.REQUEST_SCHOOL_ALBUM_LIST: // 获取学校相册列表
            // The refresh indicator is stopped before the reply is read, so it ends even when the
            // reply is empty.
            mPullRefreshGridView.onRefreshComplete();
            AlbumListResponse info = (AlbumListResponse) result;
            if (info != null && pictureInfoList != null) {
                if (info.getPictureInfoList() != null) {
                    pictureInfoList = info.getPictureInfoList();
                    // After a pull down, a page-1 reply drops everything collected so far, so only
                    // page 1 remains.
                    if (page == 1) {
                        newPictureInfoList.clear();
                    }
                    newPictureInfoList.addAll(pictureInfoList);
                }
                if (!pictureInfoList.isEmpty()) {
                    if(adapter == null)
                    {
                        adapter = new SchollAblumListAdapter(this,pictureInfoList);
                        mPullRefreshGridView.setAdapter(adapter);
                    }else
                    {
                        if(page == 1)
                        {
                            // The flag is false for page 1 and true for later pages, the same
                            // split as the clear-then-add on newPictureInfoList above.
                            adapter.bindData(info.getPictureInfoList(), false);
                        }else
                        {
                            adapter.bindData(info.getPictureInfoList(), true);
                        }
                    }
                } else if (newPictureInfoList.isEmpty()) {
                    // An empty list with nothing loaded, or a missing response, swaps the grid for the no-data text.
                    tv_no_data.setVisibility(View.VISIBLE);
                    mPullRefreshGridView.setVisibility(View.GONE);
                }
            } else {
                // pictureInfoList is set in onCreate before any request goes out, so this branch
                // is reached when the response itself is null.
                tv_no_data.setVisibility(View.VISIBLE);
                mPullRefreshGridView.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
        super.onSuccessed(result, where);
    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        super.onFailured(result, where);
        // The page is only moved back for the album request and only above 1, so it never drops
        // below 1.
        if (where == KJManager.REQUEST_SCHOOL_ALBUM_LIST && page > 1) {
            page--;
        }
        mPullRefreshGridView.onRefreshComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No request code comes with a Volley error, so any such error moves the page back.
        if (page > 1) {
            page--;
        }
        mPullRefreshGridView.onRefreshComplete();
        super.onErrorResponse(error);
    }

}
