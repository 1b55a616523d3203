/*
 * Lists new comments for the current student that come after a stored last-review id. onCreate
 * takes the person and student ids from the global application. onResume reads the stored id from
 * the "commentLastReviewId" preferences, under a key suffixed with the student id, and starts a
 * background request while a progress dialog is shown. The response replaces the list adapter.
 * finish writes lastId back under the same key.
 */
package com.rallevik.ninelongbaby.classshow;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.NewCommentAdapter;
import com.rallevik.ninelongbaby.bean.NewCommentResponse;
import com.rallevik.ninelongbaby.bean.Review;
import com.rallevik.ninelongbaby.service.NewCommentService;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.List;

public class NewCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView comment_back;
	private ListView lv_newCommentList;
	
	private NewCommentResponse response;
	private NewCommentAdapter adapter;

	private List<Review> list;
	private String PersonId;
	private String StuPersonId;
	
	/**
	 * Static, so it is shared by all instances; in this file it is set only from the stored value
	 * in onResume.
	 */
	public static int lastId = 0;
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classshow_comment);
		if (GlobleApplication.getInstance().user != null) {

			PersonId = GlobleApplication.getInstance().user.getPersonId();
			if (GlobleApplication.getInstance().user.getStudentList() != null
					&& GlobleApplication.getInstance().user.getStudentList()
							.size() > 0) {
				// StuPersonId is set only when the user has at least one student; otherwise it
				// stays null, and both loading and saving are skipped.
				StuPersonId = GlobleApplication.getInstance().student
						.getStuPersonId();
			}
		}
		initView();
		initListener();
	}
	
	@Override
	public void finish() {
		super.finish();
		saveLastReviewId(""+lastId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences p = getSharedPreferences("commentLastReviewId", 0);
		// Without a student id, no request is made and no dialog is shown, so the list stays
		// empty.
		if(StuPersonId==null||"".equals(StuPersonId)){
			
		}else{
			String lastReviewId = p.getString("lastReviewId"+StuPersonId, "0");
			System.out.println("lastReviewId:"+lastReviewId);
			// The default "0" parses to 0. A stored value that is not an integer makes parseInt
			// throw NumberFormatException.
			lastId = Integer.parseInt(lastReviewId);
			getNewComments(lastReviewId);
			// The dialog is dismissed in onPostExecute whatever the outcome.
			showProgressDialog(getString(R.string.loading_data));
		}
	}

	public void initView() {
		lv_newCommentList = (ListView) this
				.findViewById(R.id.lv_newCommentList);
		comment_back = (ImageView) this.findViewById(R.id.comment_back);
	}

	public void initListener() {
		comment_back.setOnClickListener(this);
	}
	
	private void showProgressDialog(String msg)
    {
        // A new dialog is created only when none is showing and the activity is not finishing, so
        // repeated onResume calls don't stack dialogs.
        if (null == progressDialog || !progressDialog.isShowing())
        {
            if (!isFinishing())
            {
            	progressDialog = CustomProgressDialog.createDialog(this);
    	        progressDialog.setMessage(msg);
                progressDialog.show();
            }
        }
    }

    private void dismissProgressDialog()
    {
        if (null != progressDialog && progressDialog.isShowing())
        {
            if (!isFinishing())
            {
    		    progressDialog.dismiss();
                // Nulled after dismissal so the next showProgressDialog creates a fresh dialog.
                progressDialog = null;
            }
        }
    }

	public void getNewComments(final String lastReviewId) {
		new AsyncTask<String, Integer, NewCommentResponse>() {
			@Override
			protected NewCommentResponse doInBackground(String... params) {
				// Re-reads the ids from global state on the background thread, overwriting the
				// fields before the request uses them.
				if (GlobleApplication.getInstance().user != null) {

					PersonId = GlobleApplication.getInstance().user
							.getPersonId();
					if (GlobleApplication.getInstance().user.getStudentList() != null
							&& GlobleApplication.getInstance().user
									.getStudentList().size() > 0) {
						StuPersonId = GlobleApplication.getInstance().student
								.getStuPersonId();
					}
				}
				response = NewCommentService.getNewComments(PersonId, StuPersonId, params[0]);
				return response;
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(NewCommentResponse result) {
				dismissProgressDialog();
				if (result == null || result.equals(null)) {
					return;
				}
				// On "0000" the adapter is replaced with the new review list; otherwise rspInfo is
				// shown only if it is non-blank.
				if (!result.equals(null) && "0000".equals(result.getRspCode())) {
					list = result.getReviewList();
					System.out.println("size:"+list.size());
					adapter = new NewCommentAdapter(NewCommentActivity.this, list);
					lv_newCommentList.setAdapter(adapter);
				} else if (result.getRspInfo() != null
						&& !result.getRspInfo().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(lastReviewId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void saveLastReviewId(String lastReviewId) {
		SharedPreferences p = getSharedPreferences("commentLastReviewId", 0);
		SharedPreferences.Editor e = p.edit();
		// Nothing is written without a student id; commit writes synchronously before returning.
		if(StuPersonId==null||"".equals(StuPersonId)){
			
		}else{
			e.putString("lastReviewId"+StuPersonId, lastReviewId);
			e.commit();
		}
	}

}
