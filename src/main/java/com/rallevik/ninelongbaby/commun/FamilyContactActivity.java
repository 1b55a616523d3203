/*
 * Shows the family contact book as a paged list for the current user and student, fetched through
 * FamilyContactService on AsyncTasks into the list field that the adapter displays. onCreate
 * starts a refresh and shows a progress dialog. A pull-down refreshes page 1 and reaching the end
 * loads the next page. Both paths end in onPostExecute, which updates the list, tells the
 * AutoListView the load finished and dismisses the dialog. Tapping an entry sends a read mark and
 * opens its detail screen, and coming back after any pause reloads the list.
 */
package com.rallevik.ninelongbaby.commun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.FamilyContactAdapter;
import com.rallevik.ninelongbaby.bean.ReadResponse;
import com.rallevik.ninelongbaby.bean.WorkBook;
import com.rallevik.ninelongbaby.bean.WorkBookResponse;
import com.rallevik.ninelongbaby.service.FamilyContactService;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;
import com.rallevik.ninelongbaby.widget.AutoListView;
import com.rallevik.ninelongbaby.widget.AutoListView.OnLoadListener;
import com.rallevik.ninelongbaby.widget.AutoListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲子通讯录
 * 
 */
public class FamilyContactActivity extends BaseActivity implements
		OnClickListener,OnRefreshListener, OnLoadListener  {
	
	private ImageView iv_back;
	private AutoListView  lv_family_contant;

	
	private FamilyContactAdapter adapter;
	private CustomProgressDialog progressDialog;
	/**
	 * The same list object is handed to every new adapter; a refresh clears and refills it, and a
	 * load-more appends to it.
	 */
	private List<WorkBook> list = new ArrayList<WorkBook>();
	private WorkBookResponse response ;
	/**
	 * Last page loaded successfully; a load-more asks for pagenum + 1 and advances this only after
	 * that succeeds.
	 */
	private int pagenum = 1;
	private int pagecount = 10; 
	/**
	 * Stays false until the first onPause, so the first onResume does not repeat the load that
	 * onCreate already started.
	 */
	private boolean isFirst = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_contant_list);
		initView();
		initListener();
		getFamilyContactList(0);
		
		// The list is still empty here because the task's onPostExecute runs on the main thread
		// only after onCreate returns, so the dialog is shown on every create and closed by
		// onPostExecute.
		if (list.size() == 0) {
			showProgressDialog(getString(R.string.loading_data));
		}
	
		
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_family_contant = (AutoListView) findViewById(R.id.lv_family_contant);
		

		
		
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		lv_family_contant.setOnLoadListener(this);
		lv_family_contant.setOnRefreshListener(this);
		
		lv_family_contant.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
				// Position 0 holds no contact row; positions 1 to list.size() map to list index
				// position - 1, so tapping position 1 opens the first contact.
				if(position > 0 && position <= list.size()){
					WorkBook workBook = list.get(position - 1);
					if (workBook != null) {
						//标记已读
						ReadFamilyContact(workBook.getBookId());
						adapter.notifyDataSetChanged();
						
						Intent intent = new Intent(FamilyContactActivity.this, HomeContectsDetailActivity.class);
						intent.putExtra("workBook", workBook);
						startActivity(intent);
					}
				}
			}
		});
		
	}
	

	/**
	 * 标记已读
	 */
	public void ReadFamilyContact(String bookid ) {
		new AsyncTask<String, Void, ReadResponse>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected ReadResponse doInBackground(String... params) {
				String currentUserId = GlobleApplication.getInstance().user.getPersonId();
			
				return FamilyContactService.ReadFamilyContact(params[0], "2", "2",currentUserId);
			}

			@Override
			protected void onPostExecute(ReadResponse result) {
				if (result != null) {
					result.getRspCode().trim().equals("0000");
				}
			}
		}.execute(bookid);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 whenever the screen comes back from a pause, for example after the
		// detail screen opened by a tap is closed.
		if (isFirst) {
			onRefresh();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isFirst = true;
	}
	
	
	
	private void showProgressDialog(String msg) {
		// A new dialog is created only when none is showing and the activity is not finishing, so
		// dialogs never stack.
		if (!(progressDialog != null && progressDialog.isShowing()) && !isFinishing()) {
		
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.show();

		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			// Clearing the field lets the next showProgressDialog call build a fresh dialog.
			progressDialog = null;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回键
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onLoad() {
		this.getFamilyContactList(1);
	}

	@Override
	public void onRefresh() {
		this.getFamilyContactList(0);
	}
	
	/**
	 * 加载通讯录列表，loadType：0 刷新，1 加载更多
	 */
	public void getFamilyContactList( final int loadType){
	
		new AsyncTask<String, Void, WorkBookResponse>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected WorkBookResponse doInBackground(String... params) {
				
				String currentUserId ="";
				String stuid ="";
				String orgid = "";
				// Without a logged-in user or a student list, all three ids stay empty strings and
				// the request is still sent.
				if (GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getStudentList() != null) {
					stuid = GlobleApplication.getInstance().student.getStuPersonId();
					currentUserId= GlobleApplication.getInstance().user.getPersonId();
					orgid = GlobleApplication.getInstance().student.getOrgId();
				}
				
				if (loadType == 0) {
					// A refresh always restarts at page 1. A load-more asks for the next page and
					// advances the counter once it succeeds, so pages go 1, 2, 3, each asking for
					// pagecount items.
					pagenum = 1;
					response = FamilyContactService.getFamilyContactList(currentUserId, stuid, orgid, pagenum+"",pagecount+"",ParentId);
				} else if (loadType == 1) {
					// pagenum is not changed here; onPostExecute advances it only on code 0000, so
					// a failed load-more asks for the same page again. With pagenum 2 the request
					// asks for page 3, and pagenum becomes 3 only after that page succeeds.
					response = FamilyContactService.getFamilyContactList(currentUserId, stuid, orgid, (pagenum + 1)+"",pagecount+"",ParentId);
				}
	
				return response;
			}

			@Override
			protected void onPostExecute(WorkBookResponse result) {
				if (result != null) {
					// Only code 0000 counts as success; any other code shows rspInfo as a toast
					// when present.
					if (result.getRspCode() !=null && result.getRspCode().equals("0000")) {
						ArrayList<WorkBook> newList = result.getWorkBookList();
					
						if (loadType == 0) {
							lv_family_contant.onRefreshComplete();
							list.clear();
							lv_family_contant.setResultSize(newList.size());
							list.addAll(newList);
							// Each successful refresh builds a new adapter. Load-more calls
							// notifyDataSetChanged on it, so it relies on an earlier successful
							// refresh having created the adapter.
							adapter = new FamilyContactAdapter(FamilyContactActivity.this, list);
							lv_family_contant.setAdapter(adapter);
						} else if (loadType == 1) {
							lv_family_contant.onLoadComplete();
							++pagenum;
							list.addAll(newList);
							lv_family_contant.setResultSize(newList.size());
							adapter.notifyDataSetChanged();
						}

						Log.i("size", list.size() + "");
					} else {
						if (result.getRspInfo() != null) {
							Toast.makeText(getApplicationContext(),result.getRspInfo(), Toast.LENGTH_SHORT).show();
						}
						// Even on an error code, the list view is told that the matching refresh
						// or load-more is over.
						if (loadType == 0) {
							lv_family_contant.onRefreshComplete();
						} else if (loadType == 1) {
							lv_family_contant.onLoadComplete();
						}
					}
				}
				// Runs after success, an error code or a null result alike, so the initial dialog
				// is closed whatever the outcome.
				dismissProgressDialog();
			}
		}.execute();
	
		
	}
	
	
	
}
