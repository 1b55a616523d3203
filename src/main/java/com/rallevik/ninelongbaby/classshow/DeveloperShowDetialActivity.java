/*
 * Shows one child's growth archive, identified by the "archivesId" extra of the launching Intent.
 * onCreate binds the views, then starts two independent background requests. The first fills the
 * profile pictures and text views. The second loads the plate list, records each plate's id and
 * name in pmap, and starts one item request per plate. Each item response stores its non-empty
 * list in lmap and counts itself in num. When the count matches the plate total and the plate loop
 * has finished, a DevelopShowAdapter built from plist, pmap and lmap is attached to the list view.
 */
package com.rallevik.ninelongbaby.classshow;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.adapter.DevelopShowAdapter;
import com.rallevik.ninelongbaby.bean.GetBaseGrowingDetialResponse;
import com.rallevik.ninelongbaby.bean.GetGrowingResponse;
import com.rallevik.ninelongbaby.bean.GetPlateResponse;
import com.rallevik.ninelongbaby.bean.Plate;
import com.rallevik.ninelongbaby.beans.Item;
import com.rallevik.ninelongbaby.service.GrowingUpService;
import com.rallevik.ninelongbaby.utils.ListViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeveloperShowDetialActivity extends BaseActivity implements View.OnClickListener{
	//基础成长

	public int size;
	public int num;
	/**
	 * Set when the plate loop reaches its last index and cleared once the adapter is attached, so
	 * the adapter is attached only after every plate request has been started.
	 */
	private boolean isfinish;
	private ImageView growup_back;
	//顶部
	private ImageView baby_pic_top;
	private TextView baby_class_top;
	//自展他评
	private ImageView baby_pic;
	private TextView baby_class;
	private TextView baby_name;
	private TextView baby_birthday;
	private TextView baby_tall;
	private TextView baby_school;
	private TextView love_color;
	private TextView love_food;
	private TextView love_person;
	private TextView love_toys;
	private TextView love_vedio;
	private TextView tv_teacherRemarks;
	private TextView tv_leaderRemarks;
	
	private ListView lv_de;
	private List<Plate> plist;
	private List<Item> item = new ArrayList<Item>();
	private GetBaseGrowingDetialResponse response;
	private String sex;
	/**
	 * Static, so one copy is shared by every instance of this activity; pmap maps plate id to
	 * plate name and lmap maps counter keys to item lists.
	 */
	private static Map<String, String> pmap = new HashMap<String,String>();
	private static Map<String, List<Item>> lmap = new HashMap<String,List<Item>>();
	
	private String archivesId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.develop_show_list);
		Intent intent = getIntent();
		archivesId = intent.getStringExtra("archivesId");
		initView();
		initDate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because pmap and lmap are static, entries from an earlier visit would otherwise remain
		// and be passed to the next adapter.
		item.clear();
		pmap.clear();
		lmap.clear();
	}

	private void initDate() {
		getBaseGrowingDetial();
		getGrowingPlate();
	}

	public void initView() {
			baby_pic_top = (ImageView) findViewById(R.id.baby_pic_top);
			baby_class_top = (TextView) findViewById(R.id.baby_class_top);
			
			baby_pic = (ImageView) findViewById(R.id.baby_pic);
			baby_class = (TextView) findViewById(R.id.baby_class);
			baby_name = (TextView) findViewById(R.id.baby_name);
			baby_birthday = (TextView) findViewById(R.id.baby_birthday);
			baby_tall = (TextView) findViewById(R.id.baby_tall);
			baby_school = (TextView) findViewById(R.id.baby_school);
			tv_teacherRemarks = (TextView) findViewById(R.id.tv_teacherRemarks);
			tv_leaderRemarks = (TextView) findViewById(R.id.tv_leaderRemarks);
			love_color = (TextView) findViewById(R.id.love_color);
			love_food = (TextView) findViewById(R.id.love_food);
			love_person = (TextView) findViewById(R.id.love_person);
			love_toys= (TextView) findViewById(R.id.love_toys);
			love_vedio= (TextView) findViewById(R.id.love_vedio);
			lv_de = (ListView) findViewById(R.id.lv_developer);
			
			growup_back = (ImageView) findViewById(R.id.growup_back);
			growup_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.growup_back:
			finish();
			break;
		}
	}
	
	public void getBaseGrowingDetial() {
		new AsyncTask<String, Integer, GetBaseGrowingDetialResponse>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected GetBaseGrowingDetialResponse doInBackground(
					String... params) {
				// Runs off the main thread; archivesId is whatever the Intent carried, which is
				// null if the extra was absent.
				GetBaseGrowingDetialResponse response = GrowingUpService.getBaseGrowingDetial(archivesId);
				return response;
			}

			@Override
			protected void onPostExecute(GetBaseGrowingDetialResponse result) {
				if (result != null) {
					// Only rspCode "0000" fills the views; any other code shows rspInfo in a
					// toast, and a null result is ignored without feedback.
					if (result.getRspCode().equals("0000")) {
						response = result;
						// A stuSex of 1 is shown as 男; every other value, including 0 or unset, is
						// shown as 女.
						if(response.getStuSex()==1){
							sex="男";
						}else{
							sex="女";
						}
						 ImageLoader.getInstance().displayImage(response.getHeadUrl(), baby_pic_top);
						 ImageLoader.getInstance().displayImage(response.getHeadUrl(), baby_pic);
						 baby_class_top.setText("班级:"+response.getClassName());
						 baby_class.setText("班级:"+response.getClassName());
						 baby_name.setText("姓名:"
										+ response.getStuName()+
										"\n性别:"
										+ sex);
						 baby_birthday.setText("    生日：    \n" + response.getBirthday());
						 baby_tall.setText("身高:"
										+ response.getHeight()
										+ "\n体重:"
										+ response.getWeight());
						 baby_school.setText("我的幼儿园:" + response.getOrgName()
										+ "\n我的主班主任:"
										+ response.getMasterTeacher()
										+ "\n我的辅班主任:"
										+ response.getAuxiliaryTeacher());
						 love_color.setText("我最喜欢的颜色是:" + response.getLoveColor());
						 love_food.setText("我最喜欢的食物是:" + response.getLoveFood());
						 love_person.setText("我最喜欢的人是:" + response.getLovePerson());
						 love_toys.setText("我最喜欢的玩具是:" + response.getLoveToys());
						 love_vedio.setText("我最喜欢的电影是:" + response.getLoveVedio());
						 tv_teacherRemarks.setText("教师寄语：    \n"+response.getTeacherRemarks());
						 tv_leaderRemarks.setText("园长寄语：    \n"+response.getLeaderRemarks());
						
					}else{
						Toast.makeText(getApplicationContext(), result.getRspInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	
	public void getGrowingPlate(){
		new AsyncTask<String, Integer, GetPlateResponse>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected GetPlateResponse doInBackground(String... params) {
				GetPlateResponse response = GrowingUpService.getGrowingPlates(archivesId);
				return response;
			}

			@Override
			protected void onPostExecute(GetPlateResponse result) {
				if (result != null) {
					if (result.getRspCode().equals("0000")) {
						plist = result.getPlateList();
						// Example: with 3 plates, three item requests start and isfinish becomes
						// true at i = 2. With an empty plate list the loop never runs, isfinish
						// stays false and no adapter is ever set.
						for (int i = 0; i < plist.size(); i++) {
							pmap.put(plist.get(i).getArchivesPlateId(), plist.get(i).getArchivesPlateName());
							getGrowingItem(archivesId, plist.get(i).getArchivesPlateId());
							if(plist.size()-1==i){
								isfinish=true;
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), result.getRspInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}
	public List<Item> getGrowingItem(final String archivesIds,final String ArchivesPlateId) {
		new AsyncTask<String, Integer, GetGrowingResponse>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected GetGrowingResponse doInBackground(String... params) {
				// params holds the two values passed to execute below: the activity's archivesId
				// field and the plate id.
				GetGrowingResponse response = GrowingUpService.getGrowingDetial(params[0], params[1]);
				return response;
			}

			@Override
			protected void onPostExecute(GetGrowingResponse result) {
				if (result != null) {
					if (result.getRspCode().equals("0000")) {
						
							item = result.getItemList();
							// Only non-empty lists are stored, and the counter advances only when
							// one is. Example: three responses with 4, 0 and 2 items store keys
							// "0" and "1", leaving size at 2.
							if(!lmap.containsKey(size) && result.getItemList().size()!=0){
								lmap.put(size+"", result.getItemList());
								size++;
							}
						L.i("rszmm", "---->"+result.getItemList().size());
					}
				}
				// num counts every response, successful or not. The adapter is built
				// once num equals the plate count.
				num++;
				 boolean b = plist.size()==num;
				if(b&&isfinish){
					// Example: with 3 plates, num becomes 1, 2, then 3; only the third response,
					// with isfinish already true, builds the adapter. Clearing isfinish afterwards
					// stops any later response from rebuilding it.
					DevelopShowAdapter AC = new DevelopShowAdapter(DeveloperShowDetialActivity.this, plist, pmap, lmap);
					lv_de.setAdapter(AC);
					// Called after setAdapter so the helper works on the rows of the new adapter.
					ListViewUtils.setListViewHeightBasedOnChildren(lv_de);
					isfinish=false;
				}
			}
		}.execute(archivesId,ArchivesPlateId);
		// Returns immediately with the current item field; this request assigns item only later,
		// in onPostExecute.
		return item;
	}
}
