/*
 * Lists every entry of the Download folder on external storage with its name and last-modified
 * time, in the order the file system returns them. It shows an empty view when there are none, and
 * the back button just finishes the activity.
 */
package com.rallevik.ninelongbaby.download;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载：FileDownUtils 存入 /Download 文件夹的文件（文件名、下载时间）
 */
public class DownloadListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		findViewById(R.id.download_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Date and time are separated by four spaces on the second line of each row.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// listFiles gives null when the folder is missing or cannot be read, and the null check
		// turns that into an empty list.
		File[] files = new File(Environment.getExternalStorageDirectory() + "/Download/").listFiles();
		if (files != null) {
			for (File f : files) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("name", f.getName());
				m.put("time", df.format(new Date(f.lastModified())));
				data.add(m);
			}
		}
		ListView lv = (ListView) findViewById(R.id.download_lv);
		lv.setEmptyView(findViewById(R.id.download_empty));
		lv.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] { "name", "time" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
