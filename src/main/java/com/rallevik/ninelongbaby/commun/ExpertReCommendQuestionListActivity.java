/*
 * Shows a paged list of expert-recommended questions with pull-to-refresh and pull-to-load-more,
 * and opens a question's details on tap. LoadMyQuestionTask fetches ten items per page from
 * MyQuestionService on the application's executor. On the UI thread, it merges them into the
 * shared questionList that the adapter displays. The isLoading and isRefresh flags link the pull
 * callbacks, the task and the progress dialog's dismiss listener. A static reference to the live
 * instance lets other code call onUpdateCountRead to raise a question's read count in place.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.QuestionExpertReCommendListAdapter;
import com.rallevik.ninelongbaby.beans.Question;
import com.rallevik.ninelongbaby.beans.QuestionResponse;
import com.rallevik.ninelongbaby.parentkidclub.RecommendDetails;
import com.rallevik.ninelongbaby.service.MyQuestionService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class ExpertReCommendQuestionListActivity extends BaseActivity implements IXListViewListener
{

    private XListView xListView;

    /**
     * Set in onPreExecute and cleared after each request; while it is true, pulls only close the
     * header or footer.
     */
    private boolean isLoading = false;

    private boolean isRefresh = false;

    private CustomProgressDialog progressDialog;

    private String personId;

    private QuestionExpertReCommendListAdapter adapter;

    private List<Question> questionList = new ArrayList<Question>();

    /**
     * Next page to request; it starts at 1, becomes 2 after a successful refresh, and rises by one
     * after each non-empty load-more.
     */
    private int nextPage = 1;

    private int currentPage = 0;

    private LoadMyQuestionTask loadQuestionTask;
    
    private ImageView back;
    
    /**
     * Assigned in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static ExpertReCommendQuestionListActivity mCommendQuestionListActivity;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experts_recommend_activity);
        mCommendQuestionListActivity = this;
        initView();
    }

    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mCommendQuestionListActivity == this)
        {
            mCommendQuestionListActivity = null;
        }
    }

    void initView()
    {
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId()))
        {
            personId = GlobleApplication.getInstance().getPersonId();
        }

        xListView = (XListView)findViewById(R.id.lv_myquestion);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
            	// Position 0 is not a question row; position p maps to questionList index p - 1.
            	if (position < 1) {
            		return;
            	}
            	Intent intent = new Intent(ExpertReCommendQuestionListActivity.this, RecommendDetails.class);
                intent.putExtra("questionid",questionList.get((position - 1)).getQuestionId());
                startActivity(intent);

            }
        });
        
        // The first page is requested only when the list is empty and a person id is set. The
        // adapter wraps this same list object, so later changes show after notifyDataSetChanged.
        if ((questionList == null || questionList.size() == 0)
                && !TextUtils.isEmpty(personId))
        {
            showProgressDialog(getString(R.string.loading_data));
            geneItems();
        }
        adapter = new QuestionExpertReCommendListAdapter(this, questionList);
        xListView.setAdapter(adapter);
    }

    private void showProgressDialog(String message)
    {
        if ((progressDialog == null || !progressDialog.isShowing()))
        {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // The flags are cleared only when cancel reports that the task was cancelled;
                    // the pull indicators are not closed here.
                    if (loadQuestionTask != null && !loadQuestionTask.isCancelled())
                    {
                        if (loadQuestionTask.cancel(true))
                        {
                            isLoading = false;
                            isRefresh = false;
                        }
                    }
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void onRefresh()
    {
        // A refresh always asks for page 1; the counters are reset only when that page comes back
        // non-empty.
        if (!isLoading)
        {//refresh
            if (!ConnectionUtil.isNetworkAvailable(this))
            {
                showToast("网络不可用,请检查您的网络！");
                onLoad();
            }
            else
            {
                isRefresh = true;
                loadQuestionTask = new LoadMyQuestionTask();
                loadQuestionTask.executeOnExecutor(GlobleApplication.getInstance().es,1);
            }
        }
        else
        {
            // While another request runs, the refresh is dropped and only the header is closed,
            // with its time stamp updated.
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
        }
    }
    
    @Override
    public void onLoadMore()
    {
        if (!isLoading)
        {
            geneItems();
        }
        else
        {
            xListView.stopLoadMore();
        }
    }

    private void onLoad()
    {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil.dateFormatFromMs(System.currentTimeMillis()));
    }

    /**
     * Requests the page in nextPage; with no network it closes both indicators and the progress
     * dialog instead.
     */
    private void geneItems()
    {
        if (!ConnectionUtil.isNetworkAvailable(this))
        {
            showToast("网络不可用,请检查您的网络！");
            onLoad();
            dismissProgressDialog();
        }
        else
        {
            loadQuestionTask = new LoadMyQuestionTask();
            loadQuestionTask.executeOnExecutor(GlobleApplication.getInstance().es, nextPage);
        }
    }

    private void showToast(String text)
    {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private class LoadMyQuestionTask extends AsyncTask<Integer, Void, QuestionResponse>
    {

        private Integer pageNum;

        /**
         * Shadows the activity's list and holds only the fetched page, hence the
         * ExpertReCommendQuestionListActivity.this qualifier below.
         */
        private List<Question> questionList;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isLoading = true;
        }

        @Override
        protected QuestionResponse doInBackground(Integer... params)
        {
            pageNum = params[0];
            // Page size is fixed at "10", and both values are sent as strings.
            QuestionResponse itemResponse = MyQuestionService.getExpertsRecommend(
                    "10", String.valueOf(pageNum));
            return itemResponse;
        }

        @Override
        protected void onPostExecute(QuestionResponse result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                // Only "0000" counts as success; any other code toasts the response description,
                // and a null result just ends the loading state.
                if (result.getRespCode() != null && "0000".equals(result.getRespCode()))
                {
                    questionList = result.getQuestionList();
                    // An empty page leaves the list and counters untouched, even on refresh.
                    // Trace: after a refresh currentPage is 1 and nextPage is 2; one non-empty
                    // load-more then gives 2 and 3.
                    if (questionList != null && questionList.size() > 0)
                    {
                        if (isRefresh)
                        {
                            currentPage = 1;
                            nextPage = 2;
                            ExpertReCommendQuestionListActivity.this.questionList.clear();
                        }
                        else
                        {
                            currentPage = nextPage;
                            nextPage++;
                        }
                        ExpertReCommendQuestionListActivity.this.questionList.addAll(questionList);
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Toast.makeText(
                            getApplicationContext(), result.getRespDesc(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // Runs for every outcome, so flags, indicators and dialog are reset after each
            // request.
            isLoading = false;
            isRefresh = false;
            onLoad();
            dismissProgressDialog();
        }

    }

    private void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 将返回的问题id对应问题的阅读数加一
     * @param data
     */
	public  void onUpdateCountRead(Intent data) {
		// Finds the first question whose id equals the intent's "questionid" extra, adds one to
		// its click count (for example "12" becomes "13") and refreshes the list. A missing extra
		// or an unknown id changes nothing. clickNo must be decimal integer text, or parseInt
		// throws NumberFormatException.
		if (data != null && data.getExtras() != null) {
			String qid = data.getExtras().getString("questionid");
			if (TextUtils.isEmpty(qid)) {
				return;
			}
			for (Question q : questionList) {
				if (qid.equals(q.getQuestionId())) {
					int cn = Integer.parseInt(q.getClickNo());
					q.setClickNo(String.valueOf(cn+1));
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
    
    
}
