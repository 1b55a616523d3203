/*
 * Backs a ListView of class-show posts: each Activity row is inflated from one of nine layouts
 * chosen by how many Material items it has, then filled with text, images loaded through Universal
 * Image Loader, and click listeners. The view type from getItemViewType drives layout inflation in
 * createViewBySize, view lookup in initHolderViews and binding in setViewData, so the three must
 * stay in step. The ViewHolder cached in each row's tag carries the looked-up views into
 * setViewData when a row is reused. Picture and comment taps open ClassShowActivityDetial with the
 * row's Activity. The praise button updates the count at once, posts the praise through ZanService
 * on an AsyncTask, and rolls the count and button back if the call fails.
 */
package com.rallevik.ninelongbaby.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.Material;
import com.rallevik.ninelongbaby.bean.PraiseResponse;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.classshow.ClassShowActivityDetial;
import com.rallevik.ninelongbaby.classshow.praise.view.PraiseView;
import com.rallevik.ninelongbaby.service.ZanService;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClassShowAdapter extends BaseAdapter {

	/**
	 * Backing data, never null after setListData. It is held by reference, so changes the caller
	 * makes to the same list show up on the next getView or notifyDataSetChanged.
	 */
	private List<Activity> list;
	/**
	 * These person-id fields are written inside the praise AsyncTasks' background steps and read
	 * in the same background call that sets them.
	 */
	protected String PersonId;
	protected String StuPersonId;
	/**
	 * Result of the last getZan request, kept between calls, so a getZan whose user or student
	 * checks fail returns the previous value instead of null.
	 */
	private PraiseResponse pr;
	/**
	 * Used to inflate rows, to build the detail Intents and to show toasts.
	 */
	private FragmentActivity context;
	private LayoutInflater inflater;

	/** 图片加载框架 **/
	protected DisplayImageOptions options;
	/**
	 * Shared ImageLoader singleton; the library requires it to be initialized with a configuration
	 * before displayImage runs.
	 */
	protected ImageLoader imageLoader;
	/**
	 * Stores the application's person id each time a praise request runs.
	 */
	private String mParentId;

	/**
	 * A null list becomes an empty one, so getCount returns 0 rather than throwing.
	 */
	public ClassShowAdapter(FragmentActivity context, List<Activity> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setListData(list);
		initOptions(context);
	}

	private void setListData(List<Activity> list) {
		// Null is replaced with a new empty list so every other method can call list.size() and
		// list.get() without a null check.
		if (list != null)
			this.list = list;
		else
			this.list = new ArrayList<Activity>();
	}

	public void changeData(List<Activity> list) {
		// Positions captured by earlier listeners may now point past the end of the new list,
		// which the picture and comment click handlers guard against with a size check.
		setListData(list);
		notifyDataSetChanged();
	}

	/** 初始化用于ImageLoader的一些属性信息 **/
	private void initOptions(Context context) {
		imageLoader = ImageLoader.getInstance();
		// Rows are recycled, so resetViewBeforeLoading clears the old bitmap before each new load.
		// Images are cached in memory and on disk, scaled exactly to the target view, and decoded
		// as RGB_565 (2 bytes a pixel instead of 4 for ARGB_8888). They fade in over 300 ms
		// whether they come from network, disk or memory.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();
	}

	@Override
	public int getCount() {
		// Row count equals list size, so a null list passed in gives 0 rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids are not stable across changeData.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Nine layouts, one for each picture count from 1 to 9; getItemViewType must return values
		// in 0..8 for the ListView to recycle rows of that type.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 is kept when the row or its material list is null. The ListView treats a negative
		// type as not recyclable, and the default branches below inflate the one-picture layout
		// and bind text only.
		int size = -1;
		Activity entity = list.get(position);
		if (entity != null && entity.getMaterialList() != null) {
			// Type is material count minus one: 3 materials give 2 and layout
			// class_show_list_item3, while an empty list gives -1.
			size = entity.getMaterialList().size() - 1;
			// Counts above nine are clamped: 12 materials give 11, which is cut to 8, so only the
			// first nine pictures are shown.
			if (size >= getViewTypeCount()) {
				size = getViewTypeCount() - 1;
			}
		}

		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity entity = list.get(position);
		// The same type is passed to inflation, holder setup and binding, which keeps the recycled
		// view, its holder fields and the number of pictures bound in agreement.
		int itemViewType = getItemViewType(position);
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; storing the holder as the tag
		// lets later reuse skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewBySize(itemViewType);
			initHolderViews(itemViewType, holder, convertView);
			convertView.setTag(holder);
		} else {
			// The ListView only hands back a recycled view of the same type, so its holder already
			// has the picture fields this type needs.
			holder = (ViewHolder) convertView.getTag();
		}

		setViewData(itemViewType, position, holder, convertView, entity);
		return convertView;
	}

	/**
	 * 根据图片个数，进行布局填充
	 * 
	 * @param size
	 *            图片个数减一
	 */
	private View createViewBySize(int size) {
		View view = null;
		// Case n inflates the layout for n+1 pictures, with no parent given to the inflater.
		switch (size) {
		case 0:
			view = inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		case 1:
			view = inflater.inflate(R.layout.class_show_list_item2, null);
			break;
		case 2:
			view = inflater.inflate(R.layout.class_show_list_item3, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.class_show_list_item4, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.class_show_list_item5, null);
			break;
		case 5:
			view = inflater.inflate(R.layout.class_show_list_item6, null);
			break;
		case 6:
			view = inflater.inflate(R.layout.class_show_list_item7, null);
			break;
		case 7:
			view = inflater.inflate(R.layout.class_show_list_item8, null);
			break;
		case 8:
			view = inflater.inflate(R.layout.class_show_list_item9, null);
			break;

		// -1, and any other value outside 0..8, falls back to the one-picture layout.
		default:
			view = inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		}
		return view;
	}

	private void initHolderViews(int size, ViewHolder holder, View convertView) {
		// Looks up exactly as many picture views as the layout from createViewBySize holds: case n
		// adds pic02 through pic0(n+1) to the common views. Fields beyond that stay null, so
		// setViewData must not touch them for this type.
		switch (size) {
		case 0:
			initHolderViews(holder, convertView);
			break;
		case 1:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			break;
		case 2:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			break;
		case 3:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			break;
		case 4:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			holder.pic05 = (ImageView) convertView.findViewById(R.id.pic05);
			break;
		case 5:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			holder.pic05 = (ImageView) convertView.findViewById(R.id.pic05);
			holder.pic06 = (ImageView) convertView.findViewById(R.id.pic06);
			break;
		case 6:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			holder.pic05 = (ImageView) convertView.findViewById(R.id.pic05);
			holder.pic06 = (ImageView) convertView.findViewById(R.id.pic06);
			holder.pic07 = (ImageView) convertView.findViewById(R.id.pic07);
			break;
		case 7:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			holder.pic05 = (ImageView) convertView.findViewById(R.id.pic05);
			holder.pic06 = (ImageView) convertView.findViewById(R.id.pic06);
			holder.pic07 = (ImageView) convertView.findViewById(R.id.pic07);
			holder.pic08 = (ImageView) convertView.findViewById(R.id.pic08);
			break;
		case 8:
			initHolderViews(holder, convertView);
			holder.pic02 = (ImageView) convertView.findViewById(R.id.pic02);
			holder.pic03 = (ImageView) convertView.findViewById(R.id.pic03);
			holder.pic04 = (ImageView) convertView.findViewById(R.id.pic04);
			holder.pic05 = (ImageView) convertView.findViewById(R.id.pic05);
			holder.pic06 = (ImageView) convertView.findViewById(R.id.pic06);
			holder.pic07 = (ImageView) convertView.findViewById(R.id.pic07);
			holder.pic08 = (ImageView) convertView.findViewById(R.id.pic08);
			holder.pic09 = (ImageView) convertView.findViewById(R.id.pic09);
			break;
		// Matches the default layout, so only pic01 and the common views are set.
		default:
			initHolderViews(holder, convertView);
			break;
		}
	}

	// 初始化viewhodler中的view
	private void initHolderViews(ViewHolder holder, View convertView) {
		// These views exist in all nine layouts: the text, praise and comment controls, the
		// video-length label and the first picture.
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
		holder.img_zan = (PraiseView) convertView.findViewById(R.id.img_zan);
		holder.tv_comment = (TextView) convertView
				.findViewById(R.id.tv_comment);
		holder.img_comment = (ImageView) convertView
				.findViewById(R.id.img_comment);
		holder.tv_classtype = (TextView) convertView
				.findViewById(R.id.tv_classtype);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_videotime = (TextView) convertView.findViewById(R.id.tv_videotime);
		holder.pic01 = (ImageView) convertView.findViewById(R.id.pic01);
	}

	// 布局填充
	private void setViewData(int position, ViewHolder holder, View convertView,
			Activity entity) {
		// Hides the title when there is no content text, so an empty line takes no space.
		if (TextUtils.isEmpty(entity.getActivityContent())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(entity.getActivityContent());
		}
		holder.tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(entity
				.getCreateDate()));
		holder.tv_zan.setText(entity.getPraiseNum());

		// 判断是否点过赞，如果点过为true：如果没点过为false
		if (entity.getHasPraise().trim().equals("1")) {
			// Only the string "1", after trimming, counts as praised. The checked state is set on
			// every bind because the PraiseView may come from another row.
			holder.img_zan.setChecked(true);
		} else {
			holder.img_zan.setChecked(false);
		}

		// A fresh listener on each bind replaces the one left by the row's previous item. It
		// captures this position's Activity and uses flag "0".
		ZanOnClick zanonclick = new ZanOnClick(position, holder.img_zan,
				holder.tv_zan, "0");
		holder.img_zan.setOnClickListener(zanonclick);
		holder.tv_comment.setText(entity.getReviewNum());

		// Comment-icon taps open the detail screen without a picture index.
		CommentPicOnClick commentOnClick = new CommentPicOnClick(
				position);
		holder.img_comment.setOnClickListener(commentOnClick);
		holder.tv_classtype.setText(entity.getClassName());
		// The teacher name gets the 老师 suffix.
		holder.tv_name.setText(entity.getCreateTeacher() + "老师");
	}
	
	//绑定数据之 有图的布局
	private void setViewData(int size, int position, ViewHolder holder, View convertView,
			Activity entity) {
		Material geshopic;
		// size is the view type from getView, so it matches the holder fields initHolderViews
		// filled. Each case first binds the shared text views, then the pictures in material
		// order.
		switch (size) {
		case 0://当图片数量为1的时候
			setViewData(position, holder, convertView, entity);
			geshopic = (Material) entity.getMaterialList().get(0);
			// The one-picture layout can also show a video. The video-length label, the click
			// listener, any pending load and the shown image are therefore cleared before deciding
			// what this row shows. A row whose content is empty, or whose content type is neither
			// handled value, is left with a blank picture and no listener.
			holder.tv_videotime.setVisibility(View.GONE);
			holder.pic01.setOnClickListener(null);
			imageLoader.cancelDisplayTask(holder.pic01);
			holder.pic01.setImageDrawable(null);
			if(geshopic.getContent()!=null && geshopic.getContent().trim().length()>0){
				// Content type "3" is a video. It shows the first-frame URL if there is one,
				// otherwise the temp_album2 drawable, plus the video length when that is not
				// blank.
				if(geshopic.getContentStype().trim().equals("3")){//视频
					//显示视频第一帧画面
					if(geshopic.getVideoFirstUrl()!=null && geshopic.getVideoFirstUrl().trim().length()>0){
						imageLoader.displayImage(geshopic.getVideoFirstUrl(), holder.pic01, options);
					}else{
						holder.pic01.setImageResource(R.drawable.temp_album2);
					}
					
					if(geshopic.getContent()!=null && geshopic.getContent().trim().length()>0){
						// The picture index is 1-based: the detail screen receives 1 for the first
						// material.
						PicOnClick pclistener = new PicOnClick(position,1);
						holder.pic01.setOnClickListener(pclistener);
					}
					if(StringUtils.isBlank(geshopic.getVideoTime())){
						holder.tv_videotime.setVisibility(View.GONE);
					}else{
						holder.tv_videotime.setVisibility(View.VISIBLE);
						holder.tv_videotime.setText(geshopic.getVideoTime());
					}
				}else if(geshopic.getContentStype().trim().equals("4")){//静态图
					if(geshopic.getContent()!=null && geshopic.getContent().trim().length()>0){
						imageLoader.displayImage(geshopic.getContent(), holder.pic01, options);
					}
					holder.tv_videotime.setVisibility(View.GONE);
					PicOnClick pclistener = new PicOnClick(position,1);
					holder.pic01.setOnClickListener(pclistener);
				}
			}
			break;
		// From two pictures on, content type is not checked: each material's content is loaded as
		// an image URL into the matching view.
		case 1://图片数量为2
			setViewData(position, holder, convertView, entity);
			Material geshopic1 = (Material) entity.getMaterialList().get(0);
			if(geshopic1.getContent()!=null && geshopic1.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic1.getContent(), holder.pic01, options);
			}else{
				// An empty first content cancels any load still pending for this recycled view and
				// clears its picture. The second view is only loaded when its content is present.
				imageLoader.cancelDisplayTask(holder.pic01);
				holder.pic01.setImageDrawable(null);
			}
			Material geshopic2 = (Material) entity.getMaterialList().get(1);
			if(geshopic2.getContent()!=null && geshopic2.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic2.getContent(), holder.pic02, options);
			}
			// Each listener carries the row position and the 1-based picture index.
			PicOnClick pclistener1 = new PicOnClick(position,1);
			PicOnClick pclistener2 = new PicOnClick(position,2);
			holder.pic01.setOnClickListener(pclistener1);
			holder.pic02.setOnClickListener(pclistener2);
			break;
		// Cases 2 to 8 repeat this pattern for 3 to 9 pictures: material i goes to pic0(i+1), and
		// its listener carries index i+1. getMaterialList().get(n) needs at least n+1 materials,
		// which the type ensures because it was computed from the list size.
		case 2:
			setViewData(position, holder, convertView, entity);
			Material geshopic_2_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_2_01.getContent()!=null && geshopic_2_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_2_01.getContent(), holder.pic01, options);
			}
			Material geshopic_2_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_2_02.getContent()!=null && geshopic_2_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_2_02.getContent(), holder.pic02, options);
			}
			Material geshopic_2_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_2_03.getContent()!=null && geshopic_2_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_2_03.getContent(), holder.pic03, options);
			}
			
			PicOnClick pclistener_2_01 = new PicOnClick(position,1);
			PicOnClick pclistener_2_02 = new PicOnClick(position,2);
			PicOnClick pclistener_2_03 = new PicOnClick(position,3);
			holder.pic01.setOnClickListener(pclistener_2_01);
			holder.pic02.setOnClickListener(pclistener_2_02);
			holder.pic03.setOnClickListener(pclistener_2_03);
			break;
		case 3:
			setViewData(position, holder, convertView, entity);
			Material geshopic_3_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_3_01.getContent()!=null && geshopic_3_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_3_01.getContent(), holder.pic01, options);
			}
			Material geshopic_3_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_3_02.getContent()!=null && geshopic_3_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_3_02.getContent(), holder.pic02, options);
			}
			Material geshopic_3_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_3_03.getContent()!=null && geshopic_3_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_3_03.getContent(), holder.pic03, options);
			}
			Material geshopic_3_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_3_04.getContent()!=null && geshopic_3_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_3_04.getContent(), holder.pic04, options);
			}
			PicOnClick pclistener_3_01 = new PicOnClick(position,1);
			PicOnClick pclistener_3_02 = new PicOnClick(position,2);
			PicOnClick pclistener_3_03 = new PicOnClick(position,3);
			PicOnClick pclistener_3_04 = new PicOnClick(position,4);
			holder.pic01.setOnClickListener(pclistener_3_01);
			holder.pic02.setOnClickListener(pclistener_3_02);
			holder.pic03.setOnClickListener(pclistener_3_03);
			holder.pic04.setOnClickListener(pclistener_3_04);
			break;
		case 4:
			setViewData(position, holder, convertView, entity);
			Material geshopic_4_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_4_01.getContent()!=null && geshopic_4_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_4_01.getContent(), holder.pic01, options);
			}
			Material geshopic_4_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_4_02.getContent()!=null && geshopic_4_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_4_02.getContent(), holder.pic02, options);
			}
			Material geshopic_4_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_4_03.getContent()!=null && geshopic_4_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_4_03.getContent(), holder.pic03, options);
			}
			Material geshopic_4_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_4_04.getContent()!=null && geshopic_4_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_4_04.getContent(), holder.pic04, options);
			}
			Material geshopic_4_05 = (Material) entity.getMaterialList().get(4);
			if(geshopic_4_05.getContent()!=null && geshopic_4_05.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_4_05.getContent(), holder.pic05, options);
			}
			PicOnClick pclistener_4_01 = new PicOnClick(position,1);
			PicOnClick pclistener_4_02 = new PicOnClick(position,2);
			PicOnClick pclistener_4_03 = new PicOnClick(position,3);
			PicOnClick pclistener_4_04 = new PicOnClick(position,4);
			PicOnClick pclistener_4_05 = new PicOnClick(position,5);
			holder.pic01.setOnClickListener(pclistener_4_01);
			holder.pic02.setOnClickListener(pclistener_4_02);
			holder.pic03.setOnClickListener(pclistener_4_03);
			holder.pic04.setOnClickListener(pclistener_4_04);
			holder.pic05.setOnClickListener(pclistener_4_05);
			break;
		case 5:
			setViewData(position, holder, convertView, entity);
			Material geshopic_5_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_5_01.getContent()!=null && geshopic_5_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_01.getContent(), holder.pic01, options);
			}
			Material geshopic_5_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_5_02.getContent()!=null && geshopic_5_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_02.getContent(), holder.pic02, options);
			}
			Material geshopic_5_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_5_03.getContent()!=null && geshopic_5_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_03.getContent(), holder.pic03, options);
			}
			Material geshopic_5_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_5_04.getContent()!=null && geshopic_5_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_04.getContent(), holder.pic04, options);
			}
			Material geshopic_5_05 = (Material) entity.getMaterialList().get(4);
			if(geshopic_5_05.getContent()!=null && geshopic_5_05.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_05.getContent(), holder.pic05, options);
			}
			Material geshopic_5_06 = (Material) entity.getMaterialList().get(5);
			if(geshopic_5_06.getContent()!=null && geshopic_5_06.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_5_06.getContent(), holder.pic06, options);
			}
			PicOnClick pclistener_5_01 = new PicOnClick(position,1);
			PicOnClick pclistener_5_02 = new PicOnClick(position,2);
			PicOnClick pclistener_5_03 = new PicOnClick(position,3);
			PicOnClick pclistener_5_04 = new PicOnClick(position,4);
			PicOnClick pclistener_5_05 = new PicOnClick(position,5);
			PicOnClick pclistener_5_06 = new PicOnClick(position,6);
			holder.pic01.setOnClickListener(pclistener_5_01);
			holder.pic02.setOnClickListener(pclistener_5_02);
			holder.pic03.setOnClickListener(pclistener_5_03);
			holder.pic04.setOnClickListener(pclistener_5_04);
			holder.pic05.setOnClickListener(pclistener_5_05);
			holder.pic06.setOnClickListener(pclistener_5_06);
			break;
		case 6:
			setViewData(position, holder, convertView, entity);
			Material geshopic_6_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_6_01.getContent()!=null && geshopic_6_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_01.getContent(), holder.pic01, options);
			}
			Material geshopic_6_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_6_02.getContent()!=null && geshopic_6_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_02.getContent(), holder.pic02, options);
			}
			Material geshopic_6_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_6_03.getContent()!=null && geshopic_6_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_03.getContent(), holder.pic03, options);
			}
			Material geshopic_6_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_6_04.getContent()!=null && geshopic_6_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_04.getContent(), holder.pic04, options);
			}
			Material geshopic_6_05 = (Material) entity.getMaterialList().get(4);
			if(geshopic_6_05.getContent()!=null && geshopic_6_05.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_05.getContent(), holder.pic05, options);
			}
			Material geshopic_6_06 = (Material) entity.getMaterialList().get(5);
			if(geshopic_6_06.getContent()!=null && geshopic_6_06.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_06.getContent(), holder.pic06, options);
			}
			Material geshopic_6_07 = (Material) entity.getMaterialList().get(6);
			if(geshopic_6_07.getContent()!=null && geshopic_6_07.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_6_07.getContent(), holder.pic07, options);
			}
			PicOnClick pclistener_6_01 = new PicOnClick(position,1);
			PicOnClick pclistener_6_02 = new PicOnClick(position,2);
			PicOnClick pclistener_6_03 = new PicOnClick(position,3);
			PicOnClick pclistener_6_04 = new PicOnClick(position,4);
			PicOnClick pclistener_6_05 = new PicOnClick(position,5);
			PicOnClick pclistener_6_06 = new PicOnClick(position,6);
			PicOnClick pclistener_6_07 = new PicOnClick(position,7);
			holder.pic01.setOnClickListener(pclistener_6_01);
			holder.pic02.setOnClickListener(pclistener_6_02);
			holder.pic03.setOnClickListener(pclistener_6_03);
			holder.pic04.setOnClickListener(pclistener_6_04);
			holder.pic05.setOnClickListener(pclistener_6_05);
			holder.pic06.setOnClickListener(pclistener_6_06);
			holder.pic07.setOnClickListener(pclistener_6_07);
			break;
		case 7:
			setViewData(position, holder, convertView, entity);
			Material geshopic_7_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_7_01.getContent()!=null && geshopic_7_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_01.getContent(), holder.pic01, options);
			}
			Material geshopic_7_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_7_02.getContent()!=null && geshopic_7_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_02.getContent(), holder.pic02, options);
			}
			Material geshopic_7_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_7_03.getContent()!=null && geshopic_7_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_03.getContent(), holder.pic03, options);
			}
			Material geshopic_7_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_7_04.getContent()!=null && geshopic_7_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_04.getContent(), holder.pic04, options);
			}
			Material geshopic_7_05 = (Material) entity.getMaterialList().get(4);
			if(geshopic_7_05.getContent()!=null && geshopic_7_05.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_05.getContent(), holder.pic05, options);
			}
			Material geshopic_7_06 = (Material) entity.getMaterialList().get(5);
			if(geshopic_7_06.getContent()!=null && geshopic_7_06.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_06.getContent(), holder.pic06, options);
			}
			Material geshopic_7_07 = (Material) entity.getMaterialList().get(6);
			if(geshopic_7_07.getContent()!=null && geshopic_7_07.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_07.getContent(), holder.pic07, options);
			}
			Material geshopic_7_08 = (Material) entity.getMaterialList().get(7);
			if(geshopic_7_08.getContent()!=null && geshopic_7_08.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_7_08.getContent(), holder.pic08, options);
			}
			PicOnClick pclistener_7_01 = new PicOnClick(position,1);
			PicOnClick pclistener_7_02 = new PicOnClick(position,2);
			PicOnClick pclistener_7_03 = new PicOnClick(position,3);
			PicOnClick pclistener_7_04 = new PicOnClick(position,4);
			PicOnClick pclistener_7_05 = new PicOnClick(position,5);
			PicOnClick pclistener_7_06 = new PicOnClick(position,6);
			PicOnClick pclistener_7_07 = new PicOnClick(position,7);
			PicOnClick pclistener_7_08 = new PicOnClick(position,8);
			holder.pic01.setOnClickListener(pclistener_7_01);
			holder.pic02.setOnClickListener(pclistener_7_02);
			holder.pic03.setOnClickListener(pclistener_7_03);
			holder.pic04.setOnClickListener(pclistener_7_04);
			holder.pic05.setOnClickListener(pclistener_7_05);
			holder.pic06.setOnClickListener(pclistener_7_06);
			holder.pic07.setOnClickListener(pclistener_7_07);
			holder.pic08.setOnClickListener(pclistener_7_08);
			break;
		// This is the nine-picture layout. A list with more than nine materials also lands here,
		// and its extra items are not shown.
		case 8:
			setViewData(position, holder, convertView, entity);
			Material geshopic_8_01 = (Material) entity.getMaterialList().get(0);
			if(geshopic_8_01.getContent()!=null && geshopic_8_01.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_01.getContent(), holder.pic01, options);
			}
			Material geshopic_8_02 = (Material) entity.getMaterialList().get(1);
			if(geshopic_8_02.getContent()!=null && geshopic_8_02.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_02.getContent(), holder.pic02, options);
			}
			Material geshopic_8_03 = (Material) entity.getMaterialList().get(2);
			if(geshopic_8_03.getContent()!=null && geshopic_8_03.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_03.getContent(), holder.pic03, options);
			}
			Material geshopic_8_04 = (Material) entity.getMaterialList().get(3);
			if(geshopic_8_04.getContent()!=null && geshopic_8_04.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_04.getContent(), holder.pic04, options);
			}
			Material geshopic_8_05 = (Material) entity.getMaterialList().get(4);
			if(geshopic_8_05.getContent()!=null && geshopic_8_05.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_05.getContent(), holder.pic05, options);
			}
			Material geshopic_8_06 = (Material) entity.getMaterialList().get(5);
			if(geshopic_8_06.getContent()!=null && geshopic_8_06.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_06.getContent(), holder.pic06, options);
			}
			Material geshopic_8_07 = (Material) entity.getMaterialList().get(6);
			if(geshopic_8_07.getContent()!=null && geshopic_8_07.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_07.getContent(), holder.pic07, options);
			}
			Material geshopic_8_08 = (Material) entity.getMaterialList().get(7);
			if(geshopic_8_08.getContent()!=null && geshopic_8_08.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_08.getContent(), holder.pic08, options);
			}
			Material geshopic_8_09 = (Material) entity.getMaterialList().get(8);
			if(geshopic_8_09.getContent()!=null && geshopic_8_09.getContent().trim().length()>0){
				imageLoader.displayImage(geshopic_8_09.getContent(), holder.pic09, options);
			}
			PicOnClick pclistener_8_01 = new PicOnClick(position,1);
			PicOnClick pclistener_8_02 = new PicOnClick(position,2);
			PicOnClick pclistener_8_03 = new PicOnClick(position,3);
			PicOnClick pclistener_8_04 = new PicOnClick(position,4);
			PicOnClick pclistener_8_05 = new PicOnClick(position,5);
			PicOnClick pclistener_8_06 = new PicOnClick(position,6);
			PicOnClick pclistener_8_07 = new PicOnClick(position,7);
			PicOnClick pclistener_8_08 = new PicOnClick(position,8);
			PicOnClick pclistener_8_09 = new PicOnClick(position,9);
			holder.pic01.setOnClickListener(pclistener_8_01);
			holder.pic02.setOnClickListener(pclistener_8_02);
			holder.pic03.setOnClickListener(pclistener_8_03);
			holder.pic04.setOnClickListener(pclistener_8_04);
			holder.pic05.setOnClickListener(pclistener_8_05);
			holder.pic06.setOnClickListener(pclistener_8_06);
			holder.pic07.setOnClickListener(pclistener_8_07);
			holder.pic08.setOnClickListener(pclistener_8_08);
			holder.pic09.setOnClickListener(pclistener_8_09);
			break;
		// Reached for type -1, when there is no material list; only the text is bound and no
		// picture listener is set.
		default:
			if (entity != null) {
				setViewData(position, holder, convertView, entity);
			}
			break;
		}
	}
	//视频点击
	class MyVideoClick implements View.OnClickListener{
		String path;
		
		public MyVideoClick(String path){
			this.path = path;
		}
		
		@Override
		public void onClick(View v) {
		}
		
	}

	/**
	 * Cached view references for one row, stored in the row's tag. pic02 to pic09 are filled only
	 * up to the row's picture count.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_zan;
		PraiseView img_zan;
		TextView tv_comment;
		ImageView img_comment;
		TextView tv_classtype;
		TextView tv_name;
		
		/**
		 * pic01 and tv_videotime exist in every layout, but the video label is only made visible
		 * in the one-picture case.
		 */
		ImageView pic01;
		TextView tv_videotime;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		ImageView pic07;
		ImageView pic08;
		ImageView pic09;
	}
	
	
	/**
	 * Opens the detail screen for one row at a given picture.
	 */
	public class PicOnClick implements View.OnClickListener{
		int postion;
		int picposition;
		PicOnClick(int postion,int picposition){
			this.postion = postion;
			this.picposition = picposition;
		}
		@Override
		public void onClick(View v) {
			// The position was captured at bind time. The size check stops a stale listener from
			// reading past the end after changeData shrinks the list.
			if(postion<list.size()){
				Activity a = (Activity) list.get(postion);
				Intent intent= new Intent(context,ClassShowActivityDetial.class);
				// The Activity bean is passed whole, so it must be Serializable or Parcelable for
				// this putExtra to apply. These keys, including the spelling "postion", must match
				// the keys ClassShowActivityDetial reads.
				intent.putExtra("activity", a);
				intent.putExtra("postion", postion);
				intent.putExtra("picposition", picposition);
				context.startActivity(intent);
			}
		}
	}
	/**
	 * Works like PicOnClick but adds no picture index, so the detail screen gets only the row and
	 * its position.
	 */
	public class CommentPicOnClick implements View.OnClickListener{
		int postion;
		CommentPicOnClick(int postion){
			this.postion = postion;
		}
		@Override
		public void onClick(View v) {
			if(postion<list.size()){
				Activity a = (Activity) list.get(postion);
				Intent intent= new Intent(context,ClassShowActivityDetial.class);
				intent.putExtra("activity", a);
				intent.putExtra("postion", postion);
				context.startActivity(intent);
			}
		}
	}
	/**
	 * Fetches the current praise state of one row in the background. On success code "0000" it
	 * writes the count and the praised flag back into both the list item and the given views.
	 */
	public void getZan(final int position,final PraiseView iv, final TextView tv,final String flag) {
		
		new AsyncTask<String, Integer, PraiseResponse>() {

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected PraiseResponse doInBackground(String... params) {
					// 获取personId:
					if (GlobleApplication.getInstance().user != null) {
						PersonId = GlobleApplication.getInstance().student
								.getStuPersonId();
						if (GlobleApplication.getInstance().user
								.getStudentList() != null
								&& GlobleApplication.getInstance().user
										.getStudentList().size() > 0) {
							StuPersonId = GlobleApplication.getInstance()
									.student.getStuPersonId();
						
							// Bounds check, because the list may have changed between the call and
							// the background run. The request uses the student's person id.
							if(list.size()>position){
								pr = ZanService
								.getZan(list.get(position)
										.getActivityId(), "1",
										StuPersonId, "3");
							}
						}
					}
						
					
					// Returns the shared pr field, which may still hold a result from an earlier
					// call when the checks above do not pass.
					return pr;
				}

				@SuppressLint({ "NewApi", "ResourceAsColor" })
				@Override
				protected void onPostExecute(PraiseResponse result) {
					// A null result leaves the views unchanged and shows nothing.
					if (result != null) {
						if ("0000".equals(result.getRspCode())) {
							// Rechecks the position on the UI thread, because changeData may have
							// replaced the list while the request ran.
							if(list.size()>position && list.get(position)!=null){
								tv.setText(result.getPraiseNum());
								list.get(position).setPraiseNum(result.getPraiseNum());
								list.get(position).setHasPraise(result.getHasPraise());
								// 判断是否点过赞
								if (result.getHasPraise().trim().equals("1")) {
									// Praised rows get one text colour, and unpraised rows
									// another.
									tv.setTextColor(0xFFFFA2CE);
									// Flag "0" sets the checked state without the toggle
									// animation; any other flag toggles the view through
									// checkChange.
									if ("0".equals(flag)) {
										// 默认被选中的状态，防止动画出现
										iv.defalutCheck();
									} else {
										// 直接绘画被选中的背景状态
										iv.checkChange();
									}

								} else {
									tv.setTextColor(0xFFA4A4A4);
									// For an unpraised result, only a flag other than "0" toggles
									// the view; with "0" the button is left as it is.
									if (!"0".equals(flag)) {
										iv.checkChange();
									}
								}
							}
						} else {
							// A non-success code only shows the server message, and only when that
							// message is not blank.
							if (result.getRspInfo() != null
									&& !result.getRspInfo().trim().equals("")) {
								ToastUtil.show(context,
										result.getRspInfo());
							}
						}
					}
				}

			}.execute();
	}
	/* zan点击 */
		public class ZanOnClick implements View.OnClickListener {
			/**
			 * The Activity is looked up once in the constructor, so later clicks act on that
			 * object even if the list is replaced.
			 */
			int position;
			/**
			 * Praise count before the click, kept so that a failed request can restore it.
			 */
			int defaultPraiseNum = 0;
			PraiseView iv;
			TextView tv;
			String flag;
			Activity activity;
			ZanOnClick(int position,PraiseView iv,TextView tv,String flag){
				this.position = position;
				this.iv = iv;
				this.tv = tv;
				this.flag = flag;
				// getView has just read this same position from the list, so the lookup is in
				// range when the listener is built.
				activity = list.get(position);
			}
			@Override
			public void onClick(View v) {
				 
				try {
					// A praise count that is not a plain integer throws NumberFormatException. The
					// catch below takes it, so the click then does nothing.
					defaultPraiseNum = Integer.valueOf(activity.getPraiseNum());
					int count = defaultPraiseNum;
					// Only an unchecked button acts: the count rises by one, the request starts,
					// and the view updates at once without waiting for the server. A checked
					// button ignores the click. Example: count "5" becomes "6" and the button
					// turns checked; if the request then fails, onPostExecute writes "5" back and
					// toggles the button again.
					if (!iv.isChecked()) {
						count = count + 1;
						// The request reads only the Activity id in the background, so starting it
						// before setPraiseNum does not change what is sent.
						Zan("0");
						activity.setPraiseNum(String.valueOf(count));
						tv.setText(activity.getPraiseNum());
						iv.checkChange();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			/**
			 * Sends the praise with the given type to ZanService. The outcome only matters on
			 * failure, where the change made in onClick is undone.
			 */
			public void Zan(final String PraiseType){
				new AsyncTask<String, Integer, Response>() {

					@Override
					protected void onPreExecute() {

					}

					@Override
					protected Response doInBackground(String... params) {
						// 获取personId:
						if (GlobleApplication.getInstance().user != null) {
							mParentId = GlobleApplication.getInstance().getPersonId();
							PersonId = GlobleApplication.getInstance().student
									.getStuPersonId();
							if (GlobleApplication.getInstance().user
									.getStudentList() != null
									&& GlobleApplication.getInstance().user
											.getStudentList().size() > 0) {
								StuPersonId = GlobleApplication.getInstance()
										.student.getStuPersonId();
							}
						}

						// 点赞接口调用
						Response response = null;
						// No request is made when the Activity id is empty. The null response then
						// takes the network-error branch below and undoes the change made in
						// onClick.
						if(!TextUtils.isEmpty(activity.getActivityId())){
							// PersonId is the student's person id read just above. The first
							// argument reads the application's person id directly.
							response = ZanService.sendNewZan(GlobleApplication.getInstance().getPersonId(), PersonId, "3", activity.getActivityId(), "1", PraiseType);
						}
						return response;
						
					}

					@Override
					protected void onPostExecute(Response result) {
						if (result != null) {
							// Any code other than "0000" counts as failure: the count returns to
							// defaultPraiseNum, and checkChange toggles the button back.
							if (!"0000".equals(result.getRspCode())) {// 非操作成功
								
								activity.setPraiseNum(String.valueOf(defaultPraiseNum));
								tv.setText(activity.getPraiseNum());
								iv.checkChange();
								
								// Shows the server message when there is one, otherwise a generic
								// request-failed text.
								if (!TextUtils.isEmpty(result.getRspInfo())) {
									// 错误码提示
									if (result.getRspInfo() != null
											&& !result.getRspInfo().trim().equals("")) {
										ToastUtil.show(context,
												result.getRspInfo());
									}
								} else {
									ToastUtil.show(context, "点赞请求失败");
								}
							}
						} else {
							// A null response means no reply arrived: the same rollback runs, and
							// a network-error toast is shown.
							activity.setPraiseNum(String.valueOf(defaultPraiseNum));
							tv.setText(activity.getPraiseNum());
							iv.checkChange();
							
							ToastUtil.show(context, "点赞网络异常");
						}
					}

				}.execute();
			}
		}
}
