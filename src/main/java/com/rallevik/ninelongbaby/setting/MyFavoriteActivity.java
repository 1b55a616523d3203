/*
 * Shows the signed-in user's favourites in a pull-to-refresh list, fetched page by page from the
 * CMS service and filtered by content type. Each request goes through getMyFavoriteList, and the
 * answer comes back through onSuccessed, onFailured or onErrorResponse. onSuccessed converts every
 * returned ContentQues into a Favos and appends it to dataList, which the adapter shares. The pull
 * handlers and the popup filters clear dataList and set page back to 1 before they fetch. The
 * failure paths step page back so the same page is asked for again. Tapping an expert Q&A entry
 * opens ProblemDetails.
 */
package com.rallevik.ninelongbaby.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.NetWorkActivity;
import com.rallevik.ninelongbaby.adapter.MyFavoriteAdapter;
import com.rallevik.ninelongbaby.bean.ContentQues;
import com.rallevik.ninelongbaby.bean.Favos;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.MyFavoritebean;
import com.rallevik.ninelongbaby.net.cms.CMSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的收藏
 */

public class MyFavoriteActivity extends NetWorkActivity implements View.OnClickListener {
    /**
     * Sends the list requests; replies reach this activity through the NetWorkActivity callbacks.
     */
    private CMSManager cmsManager;
    @ViewInject(R.id.pull_lv)
    private PullToRefreshListView pull_lv;
    @ViewInject(R.id.mf_co_option)
    private TextView mf_co_option;
    private PopupWindow mPopupWindow;
    @ViewInject(R.id.mf_back)
    private ImageView mf_back;
    /**
     * Created lazily on the first non-empty result and then kept; later results only notify it,
     * because it holds the same dataList instance.
     */
    private MyFavoriteAdapter adapter;
    private List<Favos> dataList;
    /**
     * The last page requested. Pull-up raises it before the request, and the failure callbacks
     * lower it again.
     */
    private int page = 1;
    @ViewInject(R.id.pull_tv)
    private TextView pull_tv;
    /**
     * Static, so the filter is shared by every instance and outlives the activity; "" asks for all
     * types.
     */
    public static String contentType = "";// 收藏的内容类型：1-资讯，2-专家问答
	/**
	 * Stays null unless a user is logged in and has at least one student, and null is then passed
	 * to the request.
	 */
	private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);

        cmsManager = new CMSManager(this);
		LoginResponse loginResponse = GlobleApplication.getInstance().user;
		if (loginResponse!=null&&loginResponse.getStudentList()!=null&&loginResponse.getStudentList().size()>0) {
			UserId = loginResponse.getPersonId();
		}
        dataList = new ArrayList<Favos>();

        mf_co_option.setOnClickListener(this);
        mf_back.setOnClickListener(this);

        //上拉下拉
        pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
        pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The old rows are cleared and the adapter is notified before the fetch, so stale
                // entries vanish right away and page 1 is not appended to them.
                if (!dataList.isEmpty())
                    dataList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                page = 1;
                getMyFavoriteList(page);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pre-increments page. For example, after pages 1 and 2 a pull-up asks for 3, and
                // results are appended in onSuccessed.
                getMyFavoriteList(++page);
            }
        });

        pull_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (dataList != null && dataList.size() > 0) {
                    // arg2 - 1 maps the list row to its dataList index, so the first row is not
                    // backed by an entry. Only contentType "2" entries respond to a tap.
                    if (dataList.get(arg2 - 1).getContentType().equals("2")) { // 专家问答

                        Intent intent = new Intent(MyFavoriteActivity.this,
                                ProblemDetails.class);
                        intent.putExtra("questionid", dataList.get(arg2 - 1).getContentId());
                        
                        startActivity(intent);

                    }
                }
            }
        });

        // The first load uses no filter reset, so it honours whatever static contentType is left
        // from earlier.
        getMyFavoriteList(1);
    }

    /**
     * 获取“我的收藏”列表
     */
    private void getMyFavoriteList(int page) {
        // The final true is passed through to CMSManager as given.
        cmsManager.getMyFavoriteList(page, UserId, contentType, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mf_back:
            	// The static filter survives this activity, so it is cleared before leaving
            	// through this button.
            	contentType = "";
                onBackPressed();
                break;
            case R.id.mf_co_option:
                initPopwin();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initPopwin() {
        View view = LayoutInflater.from(this).inflate(R.layout.mf_popwin, null);
        // A new popup is built on every tap of the option text. It sits under mf_co_option.
        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mf_co_option);

        TextView all = (TextView) view.findViewById(R.id.Mf_all);
        TextView Mf_resource = (TextView) view.findViewById(R.id.Mf_resource);
        TextView Mf_expert = (TextView) view.findViewById(R.id.Mf_expert);

        // All three filter handlers follow the same order: set the filter, reset paging, clear and
        // notify, fetch page 1, then dismiss. Only the contentType value differs ("", "1", "2").
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	contentType = "";
                page = 1;
                dataList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getMyFavoriteList(page);
                mPopupWindow.dismiss();
            }
        });

        Mf_resource.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	contentType = "1";
                page = 1;
                dataList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getMyFavoriteList(page);
                mPopupWindow.dismiss();
            }
        });

        Mf_expert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	contentType = "2";
                page = 1;
                dataList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getMyFavoriteList(page);
                mPopupWindow.dismiss();
            }
        });

    }

    @Override
    public void onSuccessed(BaseEntity result, int where) {
        // The pull indicator is stopped first, for any request type, so it ends even when the
        // result is not a favourites list.
        pull_lv.onRefreshComplete();
        switch (where) {
            case CMSManager.REQUEST_GET_MYFAVORITE:
                MyFavoritebean myFavoritebean = (MyFavoritebean) result;
                // A null result leads to the empty-state text.
                if (myFavoritebean != null && !myFavoritebean.equals("")) {
                    ArrayList<ContentQues> favolist = myFavoritebean
                            .getContentList();
                    if (favolist != null && favolist.size() > 0) {
                        for (int i = 0; i < favolist.size(); i++) {
                            Favos f = new Favos();
                            f.setContent(favolist.get(i).getContent());
                            f.setContentType(favolist.get(i).getContentType());
                            f.setCreateTime(favolist.get(i).getCreateTime());
                            f.setTitle(favolist.get(i).getTitle());
                            f.setTitleImage(favolist.get(i).getTitleImage());
                            f.setContentId(favolist.get(i).getContentId());
                            // Rows are appended, never replaced. Page 1 starts empty only because
                            // every caller that fetches page 1 clears dataList first.
                            dataList.add(f);
                        }
                    }

                    // The check is made on the whole accumulated list, not this page. An empty
                    // later page therefore keeps the earlier rows visible.
                    if (dataList != null && !dataList.isEmpty()) {
                        pull_tv.setVisibility(View.GONE);
                        pull_lv.setVisibility(View.VISIBLE);
                        if (adapter == null) {
                            adapter = new MyFavoriteAdapter(this, dataList);
                            pull_lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        pull_lv.setVisibility(View.GONE);
                        pull_tv.setVisibility(View.VISIBLE);
                    }

                } else {
                    pull_lv.setVisibility(View.GONE);
                    pull_tv.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
        super.onSuccessed(result, where);
    }

    @Override
    public void onFailured(BaseEntity result, int where) {
        // The pull indicator is stopped on failure too, or it would keep spinning. page is rolled
        // back so the failed page is requested again.
        pull_lv.onRefreshComplete();
        if (where == CMSManager.REQUEST_GET_MYFAVORITE && page > 1) page--;
        super.onFailured(result, where);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        pull_lv.onRefreshComplete();
        // Rolls back for any Volley error, whatever the request. For example, a failed page 3 sets
        // page to 2, and the next pull-up asks for 3 again.
        if (page > 1) page--;
        super.onErrorResponse(error);
    }
}
