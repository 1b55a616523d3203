/*
 * Detail screen for one health-care post. It reads the HealthCareInfo passed as "bean", shows its
 * title, then fetches the replies in a background task using the post's org id, the logged-in
 * person id and the post id. On response code "0000" it binds a DryNurseDetailsAdapter with the
 * replies, the post and its file list. Any other code shows a toast with the server's message, or
 * a fallback text when that message is null.
 */
package com.rallevik.ninelongbaby;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.DryNurseDetailsAdapter;
import com.rallevik.ninelongbaby.bean.DetailHealthCareInfo;
import com.rallevik.ninelongbaby.bean.DryNurse_details;
import com.rallevik.ninelongbaby.bean.HealthCareInfo;
import com.rallevik.ninelongbaby.service.DryNurseService;
import com.rallevik.ninelongbaby.utils.NewToast;

import java.util.ArrayList;

/**
 * 保健医信息详情：NurseryActivity 传来列表行 "bean"，首行是这条信息，其后是回复（KJ10018）
 */
public class DryNurseDetailsActivity extends BaseActivity {
	private HealthCareInfo bean;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dry_nurse_details);
		// Precondition: the launching intent carries a HealthCareInfo under "bean"; the title and
		// the request both read from it.
		bean = (HealthCareInfo) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.dry_details_title)).setText(bean.getTitle());
		listView = (ListView) findViewById(R.id.dry_details_list);
		findViewById(R.id.dry_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new DetailsAsyncTask().execute();
	}

	class DetailsAsyncTask extends AsyncTask<Void, Void, DryNurse_details> {
		@Override
		protected DryNurse_details doInBackground(Void... params) {
			// Runs off the main thread and reads the logged-in user from the application, so that
			// user must already be set when this screen opens.
			return DryNurseService.DryNurse_details_list(bean.getOrgId(), GlobleApplication.getInstance().user.getPersonId(), bean.getId());
		}

		@Override
		protected void onPostExecute(DryNurse_details result) {
			// The comparison is written constant-first, so a null code takes the error branch
			// instead of throwing.
			if ("0000".equals(result.getRspCode())) {
				ArrayList<DetailHealthCareInfo> list = result.getDetailHealthCareList();
				// A null reply list is replaced with an empty one, so the adapter always receives
				// a list.
				listView.setAdapter(new DryNurseDetailsAdapter(DryNurseDetailsActivity.this,
						list == null ? new ArrayList<DetailHealthCareInfo>() : list, bean, result.getHealthCareFileList()));
			} else {
				NewToast.makeText(DryNurseDetailsActivity.this, R.drawable.cone,
						result.getRspInfo() == null ? "无法获取数据" : result.getRspInfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
