/*
 * Lists the current student's archives. onCreate wires the views and starts one AsyncTask, whose
 * onPostExecute fills the shared list field and sets the adapter. A tap then reads that same list
 * by position and opens the detail screen with the item's archivesId. Until an adapter with items
 * is set, the empty view is shown.
 */
package com.rallevik.ninelongbaby.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.GrowingUpListAdapter;
import com.rallevik.ninelongbaby.bean.GrowingUpListResponse;
import com.rallevik.ninelongbaby.bean.Item;
import com.rallevik.ninelongbaby.classshow.DeveloperShowDetialActivity;
import com.rallevik.ninelongbaby.service.GrowingUpService;

import java.util.List;

/**
 * 成长档案：当前孩子的档案列表（KJ03001），点击打开档案详情；返回时结果码 1005（会员体验提示）
 */
public class GrowthRecordActivity extends BaseActivity {

	private ListView lv_growth;
	private List<Item> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.growth_record);
		// Setting the result up front means every way of leaving, whether the back key or the back
		// view, returns code 1005 to a caller that started this screen for a result.
		setResult(1005);
		findViewById(R.id.growth_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_growth = (ListView) findViewById(R.id.lv_growth);
		lv_growth.setEmptyView(findViewById(R.id.growth_empty));
		lv_growth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GrowthRecordActivity.this, DeveloperShowDetialActivity.class);
				// position indexes list directly, which relies on the adapter showing list in its
				// own order.
				intent.putExtra("archivesId", list.get(position).getArchivesId());
				startActivity(intent);
			}
		});
		getArchivesList();
	}

	private void getArchivesList() {
		new AsyncTask<String, Integer, GrowingUpListResponse>() {
			@Override
			protected GrowingUpListResponse doInBackground(String... params) {
				return GrowingUpService.getGrowingUpArchivesList(params[0]);
			}

			@Override
			protected void onPostExecute(GrowingUpListResponse result) {
				// A null response is ignored without any message. Only rspCode "0000" counts as
				// success; any other code shows rspInfo in a toast.
				if (result != null) {
					if ("0000".equals(result.getRspCode())) {
						list = result.getItemList();
						// A null item list leaves no adapter set, so the empty view stays visible.
						if (list != null) {
							lv_growth.setAdapter(new GrowingUpListAdapter(GrowthRecordActivity.this, list));
						}
					} else {
						Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute(GlobleApplication.getInstance().student.getStuPersonId());
	}
}
