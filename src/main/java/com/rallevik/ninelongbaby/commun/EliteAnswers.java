/*
 * Loads expert question categories and shows them as a two-level expandable list. After a network
 * check, an AsyncTask fetches the data in the background. On the main thread it turns each
 * question type into a group whose children are only its labels flagged "1". Failure codes and
 * empty results show toasts instead of a list.
 */
package com.rallevik.ninelongbaby.commun;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.ExpertAskExpandAdapter;
import com.rallevik.ninelongbaby.bean.EliteAnswersListBean;
import com.rallevik.ninelongbaby.bean.OneStatusEntityExpertAsk;
import com.rallevik.ninelongbaby.bean.QuestionLabel;
import com.rallevik.ninelongbaby.bean.QuestionType;
import com.rallevik.ninelongbaby.bean.TwoStatusEntityExpertAsk;
import com.rallevik.ninelongbaby.service.EliteAnswersService;
import com.rallevik.ninelongbaby.utils.ConnectionUtil;
import com.rallevik.ninelongbaby.utils.NewToast;
import com.rallevik.ninelongbaby.utils.UserTips;

import java.util.ArrayList;

public class EliteAnswers extends BaseActivity implements OnClickListener {
	private ExpandableListView expandlistview;
	/**
	 * Assigned from the background thread in doInBackground as well as returned from it.
	 */
	public EliteAnswersListBean eliteAnswersListBean;
	private UserTips userTips;
	public ArrayList<QuestionType> questionTypeList;
	public ArrayList<OneStatusEntityExpertAsk> oneList;
	public ExpertAskExpandAdapter statusAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elite_answers);
		initview();
		initdata();
		
	}
	private void initdata() {
		// When offline, a toast shows and no fetch starts; this code makes no retry.
		if(!ConnectionUtil.isNetworkAvailable(this)){
			NewToast.makeText(EliteAnswers.this, R.drawable.cone, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			EliteAnswersAsyncTask  eliteAnswersAsyncTask = new EliteAnswersAsyncTask();
			eliteAnswersAsyncTask.execute();
		}
		
	}
	 class EliteAnswersAsyncTask extends AsyncTask<String, Void, EliteAnswersListBean>{
		private ArrayList<String> day;
		private ArrayList<TwoStatusEntityExpertAsk> twoStatusEntityList;
		private OneStatusEntityExpertAsk oneStatusEntity;
		private TwoStatusEntityExpertAsk twoStatusEntity;
		@Override
		protected EliteAnswersListBean doInBackground(String... params) {
			// The service is called with an empty string as its argument.
			eliteAnswersListBean =  EliteAnswersService.getAttanceList("");
			return eliteAnswersListBean;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(EliteAnswersListBean result) {
			// A null result shows no toast and no list.
			if(result != null){
				// A null response code or any code other than "0000" shows a toast and builds no
				// list.
				if(result.getRespCode() == null || !result.getRespCode().equals("0000")){
					NewToast.makeText(EliteAnswers.this, R.drawable.cone, "无法获取数据", Toast.LENGTH_SHORT).show();
				}else {
					if(result.getQuestionTypeList() != null && result.getQuestionTypeList().size() != 0){
						questionTypeList = result.getQuestionTypeList();
						oneList = new ArrayList<OneStatusEntityExpertAsk>();
						// The adapter receives the same oneList that the loop fills next, so
						// groups added below are shown once setAdapter runs.
						statusAdapter = new ExpertAskExpandAdapter(EliteAnswers.this, oneList);
						for(int i =0;i<questionTypeList.size();i++){
							oneStatusEntity = new OneStatusEntityExpertAsk();
							oneList.add(oneStatusEntity);
							String typename =  questionTypeList.get(i).getTypeName();
							oneStatusEntity.setTypename(typename);
							ArrayList<QuestionLabel> questionLabelList =  questionTypeList.get(i).getQuestionLabelList();
							// A type with a null label list still becomes a group, but its child
							// list is never set.
							if(questionLabelList!= null ){
								twoStatusEntityList = new ArrayList<TwoStatusEntityExpertAsk>();
								oneStatusEntity.setTwoList(twoStatusEntityList);
								for(int ii =0;ii<questionLabelList.size();ii++){
									// Only labels flagged "1" become children; for example, flags
									// "1","0","1" give two children, and a type whose labels are
									// all filtered out keeps an empty child list.
									if(questionLabelList.get(ii).getFlag().equals("1")){
										twoStatusEntity = new TwoStatusEntityExpertAsk();
										twoStatusEntityList.add(twoStatusEntity);
										twoStatusEntity.setLabelId(questionLabelList.get(ii).getLabelId());
										twoStatusEntity.setLabelName(questionLabelList.get(ii).getLabelName());
									}
								}
							}
						}
					 
						 expandlistview.setAdapter(statusAdapter);
						 statusAdapter.notifyDataSetChanged();
						 
					}else{
						NewToast.makeText(EliteAnswers.this, R.drawable.cone, "没有数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
		
	}

	 
	private void initview() {
		expandlistview = (ExpandableListView) findViewById(R.id.expandlist);
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
