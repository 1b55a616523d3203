/*
 * Shows the content list of one channel tab and opens an item's detail screen when it is tapped.
 * onCreate turns the tab index from the arguments into a channel id via
 * TabAdapterParentKidsCartoon.titleIdss and reads the global personId. onCreateView then starts
 * ParentKidsMagzAsyncTask, which fetches that channel's content. On a "0000" response with items,
 * the task builds a ParentKIdsMagAdapter and sets an item click that opens FmPlayListAndDetial
 * with the item's id in the "contentId" extra.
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
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.ParentKIdsMagAdapter;
import com.rallevik.ninelongbaby.adapter.TabAdapterParentKidsCartoon;
import com.rallevik.ninelongbaby.bean.LoginResponse;
import com.rallevik.ninelongbaby.bean.ParentKidsChannelContentBean;
import com.rallevik.ninelongbaby.bean.Student;
import com.rallevik.ninelongbaby.service.ParentKidsChannelContentService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TabFragmentCartoon extends Fragment {
    /**
     * Tab index as a decimal string, later used to index titleIdss.
     */
    private String pos;
    private String personId;
    private String channaelId;
    /**
     * Replaced on each successful non-empty load. The item click listener looks up tapped
     * positions in it.
     */
    public ArrayList<Content> contentList;
    public ParentKIdsMagAdapter parentKidsMagAdapter;
    public ParentKidsChannelContentBean parentKidsChannelContentBean;
    private UserTips userTips;
    private ListView listView;


    /**
     * No-argument constructor for the framework to use when it re-creates the fragment. The tab
     * index then comes only from the saved arguments.
     */
    public TabFragmentCartoon() {
    }

    /**
     * The tab index is stored as a string in the arguments, which a re-created fragment gets back,
     * and parsed back in onCreate, for example 2 becomes "2".
     */
    @SuppressLint("ValidFragment")
    public TabFragmentCartoon(int pos) {
        this.pos = pos + "";
        Bundle args = new Bundle();
        args.putString("pos", this.pos);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userTips = new UserTips(getActivity());
        // Arguments must be present. The parsed value indexes titleIdss, so pos has to be a valid
        // index into that array.
        pos = getArguments().getString("pos");
 
        channaelId = TabAdapterParentKidsCartoon.titleIdss[Integer.parseInt(pos)];
        LoginResponse user = GlobleApplication.getInstance().user;
        // get(0) expects the logged-in user to hold at least one student.
        Student student = user.getStudentList().get(0);
        // Sent with each channel request as the person id.
        personId = GlobleApplication.getInstance().personId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The load starts from here, so each call to onCreateView starts a new request for the
        // channel.
        View view = inflater.inflate(R.layout.frag2, container, false);

        listView = (ListView) view
                .findViewById(R.id.listView);
        initdata();

        return view;
    }

    private void initdata() {
        // Without a network only a toast is shown, and no retry is scheduled.
        if (!ConnectionUtil.isNetworkAvailable(getActivity())) {
            NewToast.makeText(getActivity(), R.drawable.cone, "网络异常，稍后重试",
                    Toast.LENGTH_SHORT).show();
        } else {
            ParentKidsMagzAsyncTask attendanceAsyncTask = new ParentKidsMagzAsyncTask();
            // The channel id is the task's single parameter, read back as params[0].
            attendanceAsyncTask.execute(channaelId);

        }
    }

    class ParentKidsMagzAsyncTask extends
            AsyncTask<String, Void, ParentKidsChannelContentBean> {

        @Override
        protected ParentKidsChannelContentBean doInBackground(String... params) {

            // Stores the response in the public field as well as returning it.
            parentKidsChannelContentBean = ParentKidsChannelContentService
                    .getChannelList(params[0], personId);

            return parentKidsChannelContentBean;
        }

        @Override
        protected void onPreExecute() {
            userTips.runSuccess();
        }

        @Override
        protected void onPostExecute(ParentKidsChannelContentBean result) {
            userTips.runStop();
            // Nothing is shown once the fragment has left its activity.
            if (result != null && getActivity() != null) {
                // Codes other than "0000" show the fetch-failed toast, and an empty or missing
                // list shows the no-data toast instead.
                if (result.getRespCode() != null
                        && result.getRespCode().equals("0000")) {
                    if (result.getContentList() != null
                            && result.getContentList().size() != 0) {
                        contentList = result.getContentList();
                        // Built only after getActivity() has been checked non-null above, since
                        // the adapter needs that activity.
                        parentKidsMagAdapter = new ParentKIdsMagAdapter(
                                getActivity());
                        parentKidsMagAdapter.setData(contentList);
                        listView.setAdapter(parentKidsMagAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										 // The tapped position indexes contentList as it is at
										 // click time, which holds the latest successful load.
										 Content ct = contentList.get(position);
		                                 String idString = ct.getId();
		                                 Intent intent = new Intent(getActivity(),FmPlayListAndDetial.class);
		                                 intent.putExtra("contentId", idString);
		                                 startActivity(intent);
									}
                		});
                        
                        parentKidsMagAdapter.notifyDataSetChanged();
                    } else {
                        NewToast.makeText(getActivity(), R.drawable.cone,
                                "没有数据", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    NewToast.makeText(getActivity(), R.drawable.cone, "无法获取数据",
                            Toast.LENGTH_SHORT).show();

                }

            }

        }
    }

}
