/*
 * Feeds a ListView with class-circle posts (Activity objects), picking one of nine row layouts by
 * how many materials a post carries and filling each row's text, counts, avatar and pictures.
 * Every row gets click listeners for pictures, comments, praise, sharing, candy rewards, resend
 * and delete; most of them first send a post whose sendState is "2" to the resend dialog. Praise
 * runs through AsyncTasks that call ZanService. Candy rewards go through TGManager, which reports
 * back to this class's onSuccessed, onFailured and onErrorResponse, with the row index packed into
 * the request code. The adapter registers with ObservableManager so dataChanged receives
 * send-status broadcasts. When classCircleType is 2 it also merges posts kept in ActivityDao on
 * top of the server list and flips their sendState as those broadcasts arrive.
 */
package com.rallevik.ninelongbaby.classshow.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.ninelongbaby.DredgeVipActivity;
import com.rallevik.ninelongbaby.GlobleApplication;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.rallevik.ninelongbaby.activity.base.IBaseAdapter;
import com.rallevik.ninelongbaby.activity.base.ObservableManager;
import com.rallevik.ninelongbaby.bean.Activity;
import com.rallevik.ninelongbaby.bean.CandyRewardInfoResp;
import com.rallevik.ninelongbaby.bean.Material;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;
import com.rallevik.ninelongbaby.bean.PraiseResponse;
import com.rallevik.ninelongbaby.bean.Response;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.candyhouse.activity.CandyHouseActivity;
import com.rallevik.ninelongbaby.classshow.ClassShowActivityDetial;
import com.rallevik.ninelongbaby.classshow.praise.view.PraiseView;
import com.rallevik.ninelongbaby.excitingmoment.ActivityDao;
import com.rallevik.ninelongbaby.excitingmoment.ClassShowBean;
import com.rallevik.ninelongbaby.excitingmoment.SendBean;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.rallevik.ninelongbaby.net.tg.TGManager;
import com.rallevik.ninelongbaby.service.ZanService;
import com.rallevik.ninelongbaby.utils.CommonUtils;
import com.rallevik.ninelongbaby.utils.DateFormateUtil;
import com.rallevik.ninelongbaby.utils.ShareUtil;
import com.rallevik.ninelongbaby.utils.ToastUtil;
import com.rallevik.ninelongbaby.view.CustomDialog;
import com.rallevik.ninelongbaby.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows come from mList, which IBaseAdapter holds. getExView is the row-building hook this class
 * overrides. The class also acts as the TGManager response listener and as an ObservableManager
 * observer.
 */
public class ClassCircleAdapter extends IBaseAdapter<Activity> implements ResponseListener, ObservableManager.ObservableInterface{
	/**
	 * Written from background threads by getZan and Zan. Both fields take the current student's
	 * stuPersonId from GlobleApplication.
	 */
	protected String PersonId;
	protected String StuPersonId;
	/**
	 * Kept as a field and never reset. A getZan call whose request is skipped therefore returns
	 * whatever the previous call left here.
	 */
	private PraiseResponse pr;
	/**
	 * Compared with getCrePersonRole(). "1" gets the name suffix and a visible candy layout, and
	 * "2" hides the candy layout.
	 */
	private final String PERSONROLE_TEACHER = "1";
	private final String PERSONROLE_PARENT = "2";

	/**
	 * 2 turns on the send-state label, the visible delete button, DAO merging in setData and the
	 * dataChanged updates. -1 turns off the avatar click in setClassCircleHeadClick.
	 */
	private int classCircleType=1;
	
	private Context context;
	/**
	 * Set to the same fragment as circleListFragment. It receives screen coordinates for the
	 * praise animation.
	 */
	private ZanClickCallBack mClickCallBack;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected DisplayImageOptions options2;
	/**
	 * Built with this adapter as its listener, so reward replies arrive at onSuccessed, onFailured
	 * or onErrorResponse.
	 */
	private TGManager tgManager = null;
	private ObservableManager observableManager;
	/**
	 * One dialog is created lazily and reused. Each showDialog case overwrites its message,
	 * buttons and listeners.
	 */
	protected CustomDialog dialog = null;
	/**
	 * mParentId, mCurrStuPersonId and mCurrStuClassId are filled by initCurrentUserInfo just
	 * before a reward request and are sent with it. Zan also overwrites mParentId.
	 */
	private String mParentId;
	private String mCurrStuPersonId = null;
	private String mCurrStuClassId = null;
	/**
	 * Used only by updateView to find the on-screen row of a rewarded post.
	 */
	private ListView listView = null;
	private ClassCircleListFragment circleListFragment;
	/**
	 * Local store of posts created on this device, looked up and deleted by uniqId for resend,
	 * delete and the send-status broadcasts.
	 */
	private ActivityDao mActivityDao;
	private CustomProgressDialog customProgressDialog = null;
	private String mCurrStuOrgId = null;
	/**
	 * callBack plays two roles: praise-animation callback and resend handler through getTokenNew.
	 * Registering with the ObservableManager singleton is what lets dataChanged receive
	 * broadcasts.
	 */
	public ClassCircleAdapter(Context context, final int classCircleType, ClassCircleListFragment callBack, ListView listView){
		tgManager = new TGManager(this);
		this.context=context;
		mClickCallBack=callBack;
		circleListFragment = callBack;
		this.classCircleType = classCircleType;
		this.listView = listView;
		inflater=LayoutInflater.from(context);
		observableManager = ObservableManager.getInstance(context);
		observableManager.registerDataSetObserver(this);
		mActivityDao = new ActivityDao(context);
		initOptions(context);
		
	}

	/**
	 * 图片选项配置
	 * @param context
	 */
	private void initOptions(Context context) {
		imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300, true, true, true))
                .build();
        options2 = new DisplayImageOptions.Builder()
        		.showImageOnLoading(R.drawable.ic_yuantx)
        		.showImageForEmptyUri(R.drawable.ic_yuantx)
        		.showImageOnFail(R.drawable.ic_yuantx)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300, true, true, true))
                .build();
	}
	@Override
	public int getViewTypeCount() {
		return 9;
	}
	
	@Override
	public int getItemViewType(int position) {
		int itemViewType=-1;
		Activity activity=mList.get(position);
		if(activity!=null&&activity.getMaterialList()!=null){
			int materialSize=activity.getMaterialList().size();
			itemViewType=materialSize-1;
			if(itemViewType>=getViewTypeCount()){
				itemViewType=getViewTypeCount()-1;
			}
		}
		return itemViewType;
	}
	
	
	
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final Activity activity = mList.get(position);
		int viewType=getItemViewType(position);
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=createViewBySize(viewType);
			initHolderViews(viewType,holder,convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		setViewData(viewType,position, holder, convertView, activity);
		return convertView;
	}

	/**
	 * Maps view type n to the layout with n + 1 picture slots (class_show_list_item1 to item9).
	 * Any other value falls back to the single-picture layout. Inflating with a null parent means
	 * the layout's root layout params are not applied.
	 */
	private View createViewBySize(int size){
		View newView;
		
		switch (size) {
		case 0:
			newView=inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		case 1:
			newView=inflater.inflate(R.layout.class_show_list_item2, null);
			break;
		case 2:
			newView=inflater.inflate(R.layout.class_show_list_item3, null);
			break;
		case 3:
			newView=inflater.inflate(R.layout.class_show_list_item4, null);
			break;
		case 4:
			newView=inflater.inflate(R.layout.class_show_list_item5, null);
			break;
		case 5:
			newView=inflater.inflate(R.layout.class_show_list_item6, null);
			break;
		case 6:
			newView=inflater.inflate(R.layout.class_show_list_item7, null);
			break;
		case 7:
			newView=inflater.inflate(R.layout.class_show_list_item8, null);
			break;
		case 8:
			newView=inflater.inflate(R.layout.class_show_list_item9, null);
			break;
		default:
			newView=inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		}
		return newView;
	}
	
	/**
	 * Every type first binds the views shared by all layouts. Type n then also binds pic02 up to
	 * pic(n+1), so type 3 binds pic02 to pic04. Fields beyond the layout's slot count stay null.
	 */
	private void initHolderViews(int size,ViewHolder holder,View view){
			switch (size) {
			case 0:
				initHolderViews(holder, view);
				break;
			case 1:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				break;
			case 2:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				break;
			case 3:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				break;
			case 4:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				holder.pic05 = (ImageView) view.findViewById(R.id.pic05);
				break;
			case 5:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				holder.pic05 = (ImageView) view.findViewById(R.id.pic05);
				holder.pic06 = (ImageView) view.findViewById(R.id.pic06);
				break;
			case 6:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				holder.pic05 = (ImageView) view.findViewById(R.id.pic05);
				holder.pic06 = (ImageView) view.findViewById(R.id.pic06);
				holder.pic07 = (ImageView) view.findViewById(R.id.pic07);
				break;
			case 7:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				holder.pic05 = (ImageView) view.findViewById(R.id.pic05);
				holder.pic06 = (ImageView) view.findViewById(R.id.pic06);
				holder.pic07 = (ImageView) view.findViewById(R.id.pic07);
				holder.pic08 = (ImageView) view.findViewById(R.id.pic08);
				break;
			case 8:
				initHolderViews(holder, view);
				holder.pic02 = (ImageView) view.findViewById(R.id.pic02);
				holder.pic03 = (ImageView) view.findViewById(R.id.pic03);
				holder.pic04 = (ImageView) view.findViewById(R.id.pic04);
				holder.pic05 = (ImageView) view.findViewById(R.id.pic05);
				holder.pic06 = (ImageView) view.findViewById(R.id.pic06);
				holder.pic07 = (ImageView) view.findViewById(R.id.pic07);
				holder.pic08 = (ImageView) view.findViewById(R.id.pic08);
				holder.pic09 = (ImageView) view.findViewById(R.id.pic09);
				break;
			default:
				initHolderViews(holder, view);
				break;
		}
	}
	
	/**
	 * Looks up the views common to all nine layouts. The delete icon id is stored in both
	 * classcircle_item_delete and img_delete.
	 */
	private void initHolderViews(ViewHolder holder,View view){
		holder.class_show_item_layout = (LinearLayout) view.findViewById(R.id.class_show_item_layout);
		holder.classcircle_item_delete = (ImageView) view.findViewById(R.id.classcircle_item_delete);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		holder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
		holder.img_zan = (PraiseView) view.findViewById(R.id.img_zan);
		holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		holder.img_comment = (ImageView) view.findViewById(R.id.img_comment);
		holder.tv_classtype = (TextView) view.findViewById(R.id.tv_classtype);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
		holder.pic01 = (ImageView) view.findViewById(R.id.pic01);
		holder.tv_circle_state = (TextView) view.findViewById(R.id.classcircle_item_state);
		holder.img_delete = (ImageView) view.findViewById(R.id.classcircle_item_delete);
		holder.img_head = (ImageView) view.findViewById(R.id.classcircle_item_head);
		holder.img_vip = (ImageView) view.findViewById(R.id.classcircle_item_vip_ico);
		holder.img_share = (ImageView) view.findViewById(R.id.classcircle_item_share);
		holder.img_candy = (ImageView) view.findViewById(R.id.classcircle_item_candy);
		holder.tv_circle_candy = (TextView) view.findViewById(R.id.classcircle_tv_candy);	
		holder.circle_candy_layout = (RelativeLayout) view.findViewById(R.id.classcircle_item_candy_layout);
		holder.circle_praise_layout = (RelativeLayout) view.findViewById(R.id.classcircle_item_praise_layout);
		holder.circle_comment_layout = (RelativeLayout) view.findViewById(R.id.classcircle_item_comment_layout);
		holder.circle_share_layout = (RelativeLayout) view.findViewById(R.id.classcircle_item_share_layout);
	}
	
	/**
	 * Common fields are bound first, then pictures. Type n reads materials 0 to n, so the list
	 * must hold at least n + 1 entries. getItemViewType guarantees that for the uncapped types.
	 */
	private void setViewData(int viewsize,int position,ViewHolder holder,View view,Activity activity){
		switch (viewsize) {
		case 0:
			setViewData(position, holder, view, activity);
			Material material1=activity.getMaterialList().get(0);
			// Type 0 handles a single material that is either a video ("3") or a picture ("4"). A
			// blank content or any other content type leaves pic01 and the duration label as the
			// recycled view had them.
			if(material1.getContent()!=null&&material1.getContent().trim().length()>0){
				if(material1.getContentStype().trim().equals("3")){//视频
						// A video shows its first-frame URL as the thumbnail, or the temp_album2
						// drawable when that URL is blank.
						if(material1.getVideoFirstUrl()!=null&&material1.getVideoFirstUrl().trim().length()>0){
							imageLoader.displayImage(material1.getVideoFirstUrl(), holder.pic01,  options);
						}else{
							holder.pic01.setImageResource(R.drawable.temp_album2);
						}
						if(material1.getContent()!=null&&material1.getContent().trim().length()>0){
							// picposition is 1-based: the first picture slot passes 1 to the
							// detail screen.
							PicOnClick pclistener = new PicOnClick(position, 1);
							holder.pic01.setOnClickListener(pclistener);
						}
						// The duration label is shown only for a non-blank videoTime.
						// StringUtils.isBlank also treats null and whitespace as blank.
						if(StringUtils.isBlank(material1.getVideoTime())){
							holder.tv_videotime.setVisibility(View.GONE);
						}
						else{
							holder.tv_videotime.setVisibility(View.VISIBLE);
							holder.tv_videotime.setText(material1.getVideoTime());
						}
						
				}else if(material1.getContentStype().trim().equals("4")){//图片
					if(material1.getContent()!=null&&material1.getContent().trim().length()>0){
						imageLoader.displayImage(material1.getContent(), holder.pic01,  options);
					}
					// Hidden for pictures, because a recycled single-item row may have been
					// showing a video duration.
					holder.tv_videotime.setVisibility(View.GONE);
					PicOnClick pclistener = new PicOnClick(position, 1);
					holder.pic01.setOnClickListener(pclistener);
				}
			}
			break;
		case 1:
			setViewData(position, holder, view, activity);
			
			// Multi-material layouts always treat materials as pictures and load getContent(). A
			// blank content in the first slot clears that image.
			Material material21=activity.getMaterialList().get(0);
			if(material21.getContent()!=null&&material21.getContent().trim().length()>0){
				imageLoader.displayImage(material21.getContent(), holder.pic01, options);
			}else{
				imageLoader.cancelDisplayTask(holder.pic01);
				holder.pic01.setImageDrawable(null);
			}
			Material material22=activity.getMaterialList().get(1);
			if(material22.getContent()!=null&&material22.getContent().trim().length()>0){
				imageLoader.displayImage(material22.getContent(), holder.pic02, options);
			}
			// Slot k gets picposition k, matching material index k - 1.
			PicOnClick pclistener1 = new PicOnClick(position, 1);
			PicOnClick pclistener2 = new PicOnClick(position, 2);
			holder.pic01.setOnClickListener(pclistener1);
			holder.pic02.setOnClickListener(pclistener2);
			
			break;
		case 2:
			// Same pattern as the two-picture case, extended to three slots and three materials.
			setViewData(position, holder, view, activity);
			
			Material material31=activity.getMaterialList().get(0);
			if(material31.getContent()!=null&&material31.getContent().trim().length()>0){
				imageLoader.displayImage(material31.getContent(), holder.pic01, options);
			}
			Material material32=activity.getMaterialList().get(1);
			if(material32.getContent()!=null&&material32.getContent().trim().length()>0){
				imageLoader.displayImage(material32.getContent(), holder.pic02, options);
			}
			Material material33=activity.getMaterialList().get(2);
			if(material33.getContent()!=null&&material33.getContent().trim().length()>0){
				imageLoader.displayImage(material33.getContent(), holder.pic03, options);
			}
			PicOnClick pclistener31 = new PicOnClick(position, 1);
			PicOnClick pclistener32 = new PicOnClick(position, 2);
			PicOnClick pclistener33 = new PicOnClick(position, 3);
			holder.pic01.setOnClickListener(pclistener31);
			holder.pic02.setOnClickListener(pclistener32);
			holder.pic03.setOnClickListener(pclistener33);
			break;
		case 3:
			// Four slots; materials 0..3 map to pic01..pic04 and picpositions 1..4.
			setViewData(position, holder, view, activity);
			Material material41=activity.getMaterialList().get(0);
			if(material41.getContent()!=null&&material41.getContent().trim().length()>0){
				imageLoader.displayImage(material41.getContent(), holder.pic01, options);
			}
			Material material42=activity.getMaterialList().get(1);
			if(material42.getContent()!=null&&material42.getContent().trim().length()>0){
				imageLoader.displayImage(material42.getContent(), holder.pic02, options);
			}
			Material material43=activity.getMaterialList().get(2);
			if(material43.getContent()!=null&&material43.getContent().trim().length()>0){
				imageLoader.displayImage(material43.getContent(), holder.pic03, options);
			}
			Material material44=activity.getMaterialList().get(3);
			if(material44.getContent()!=null&&material44.getContent().trim().length()>0){
				imageLoader.displayImage(material44.getContent(), holder.pic04, options);
			}
			PicOnClick pclistener41 = new PicOnClick(position, 1);
			PicOnClick pclistener42 = new PicOnClick(position, 2);
			PicOnClick pclistener43 = new PicOnClick(position, 3);
			PicOnClick pclistener44 = new PicOnClick(position, 4);
			holder.pic01.setOnClickListener(pclistener41);
			holder.pic02.setOnClickListener(pclistener42);
			holder.pic03.setOnClickListener(pclistener43);
			holder.pic04.setOnClickListener(pclistener44);
			break;
		case 4:
			// Five slots; materials 0..4 map to pic01..pic05.
			setViewData(position, holder, view, activity);
			Material material51=activity.getMaterialList().get(0);
			if(material51.getContent()!=null&&material51.getContent().trim().length()>0){
				imageLoader.displayImage(material51.getContent(), holder.pic01, options);
			}
			Material material52=activity.getMaterialList().get(1);
			if(material52.getContent()!=null&&material52.getContent().trim().length()>0){
				imageLoader.displayImage(material52.getContent(), holder.pic02, options);
			}
			Material material53=activity.getMaterialList().get(2);
			if(material53.getContent()!=null&&material53.getContent().trim().length()>0){
				imageLoader.displayImage(material53.getContent(), holder.pic03, options);
			}
			Material material54=activity.getMaterialList().get(3);
			if(material54.getContent()!=null&&material54.getContent().trim().length()>0){
				imageLoader.displayImage(material54.getContent(), holder.pic04, options);
			}
			Material material55=activity.getMaterialList().get(4);
			if(material55.getContent()!=null&&material55.getContent().trim().length()>0){
				imageLoader.displayImage(material55.getContent(), holder.pic05, options);
			}
			PicOnClick pclistener51 = new PicOnClick(position, 1);
			PicOnClick pclistener52 = new PicOnClick(position, 2);
			PicOnClick pclistener53 = new PicOnClick(position, 3);
			PicOnClick pclistener54 = new PicOnClick(position, 4);
			PicOnClick pclistener55 = new PicOnClick(position, 5);
			holder.pic01.setOnClickListener(pclistener51);
			holder.pic02.setOnClickListener(pclistener52);
			holder.pic03.setOnClickListener(pclistener53);
			holder.pic04.setOnClickListener(pclistener54);
			holder.pic05.setOnClickListener(pclistener55);
			break;
		case 5:
			// Six slots; materials 0..5 map to pic01..pic06.
			setViewData(position, holder, view, activity);
			Material material61=activity.getMaterialList().get(0);
			if(material61.getContent()!=null&&material61.getContent().trim().length()>0){
				imageLoader.displayImage(material61.getContent(), holder.pic01, options);
			}
			Material material62=activity.getMaterialList().get(1);
			if(material62.getContent()!=null&&material62.getContent().trim().length()>0){
				imageLoader.displayImage(material62.getContent(), holder.pic02, options);
			}
			Material material63=activity.getMaterialList().get(2);
			if(material63.getContent()!=null&&material63.getContent().trim().length()>0){
				imageLoader.displayImage(material63.getContent(), holder.pic03, options);
			}
			Material material64=activity.getMaterialList().get(3);
			if(material64.getContent()!=null&&material64.getContent().trim().length()>0){
				imageLoader.displayImage(material64.getContent(), holder.pic04, options);
			}
			Material material65=activity.getMaterialList().get(4);
			if(material65.getContent()!=null&&material65.getContent().trim().length()>0){
				imageLoader.displayImage(material65.getContent(), holder.pic05, options);
			}
			Material material66=activity.getMaterialList().get(5);
			if(material66.getContent()!=null&&material66.getContent().trim().length()>0){
				imageLoader.displayImage(material66.getContent(), holder.pic06, options);
			}
			PicOnClick pclistener61 = new PicOnClick(position, 1);
			PicOnClick pclistener62 = new PicOnClick(position, 2);
			PicOnClick pclistener63 = new PicOnClick(position, 3);
			PicOnClick pclistener64 = new PicOnClick(position, 4);
			PicOnClick pclistener65 = new PicOnClick(position, 5);
			PicOnClick pclistener66 = new PicOnClick(position, 6);
			holder.pic01.setOnClickListener(pclistener61);
			holder.pic02.setOnClickListener(pclistener62);
			holder.pic03.setOnClickListener(pclistener63);
			holder.pic04.setOnClickListener(pclistener64);
			holder.pic05.setOnClickListener(pclistener65);
			holder.pic06.setOnClickListener(pclistener66);
			break;
		case 6:
			// Seven slots; materials 0..6 map to pic01..pic07.
			setViewData(position, holder, view, activity);
			Material material71=activity.getMaterialList().get(0);
			if(material71.getContent()!=null&&material71.getContent().trim().length()>0){
				imageLoader.displayImage(material71.getContent(), holder.pic01, options);
			}
			Material material2=activity.getMaterialList().get(1);
			if(material2.getContent()!=null&&material2.getContent().trim().length()>0){
				imageLoader.displayImage(material2.getContent(), holder.pic02, options);
			}
			Material material73=activity.getMaterialList().get(2);
			if(material73.getContent()!=null&&material73.getContent().trim().length()>0){
				imageLoader.displayImage(material73.getContent(), holder.pic03, options);
			}
			Material material74=activity.getMaterialList().get(3);
			if(material74.getContent()!=null&&material74.getContent().trim().length()>0){
				imageLoader.displayImage(material74.getContent(), holder.pic04, options);
			}
			Material material75=activity.getMaterialList().get(4);
			if(material75.getContent()!=null&&material75.getContent().trim().length()>0){
				imageLoader.displayImage(material75.getContent(), holder.pic05, options);
			}
			Material material76=activity.getMaterialList().get(5);
			if(material76.getContent()!=null&&material76.getContent().trim().length()>0){
				imageLoader.displayImage(material76.getContent(), holder.pic06, options);
			}
			Material material77=activity.getMaterialList().get(6);
			if(material77.getContent()!=null&&material77.getContent().trim().length()>0){
				imageLoader.displayImage(material77.getContent(), holder.pic07, options);
			}
			PicOnClick pclistener71 = new PicOnClick(position, 1);
			PicOnClick pclistener72 = new PicOnClick(position, 2);
			PicOnClick pclistener73 = new PicOnClick(position, 3);
			PicOnClick pclistener74 = new PicOnClick(position, 4);
			PicOnClick pclistener75 = new PicOnClick(position, 5);
			PicOnClick pclistener76 = new PicOnClick(position, 6);
			PicOnClick pclistener77 = new PicOnClick(position, 7);
			holder.pic01.setOnClickListener(pclistener71);
			holder.pic02.setOnClickListener(pclistener72);
			holder.pic03.setOnClickListener(pclistener73);
			holder.pic04.setOnClickListener(pclistener74);
			holder.pic05.setOnClickListener(pclistener75);
			holder.pic06.setOnClickListener(pclistener76);
			holder.pic07.setOnClickListener(pclistener77);
			break;
		case 7:
			// Eight slots; materials 0..7 map to pic01..pic08.
			setViewData(position, holder, view, activity);
			Material material81=activity.getMaterialList().get(0);
			if(material81.getContent()!=null&&material81.getContent().trim().length()>0){
				imageLoader.displayImage(material81.getContent(), holder.pic01, options);
			}
			Material material82=activity.getMaterialList().get(1);
			if(material82.getContent()!=null&&material82.getContent().trim().length()>0){
				imageLoader.displayImage(material82.getContent(), holder.pic02, options);
			}
			Material material3=activity.getMaterialList().get(2);
			if(material3.getContent()!=null&&material3.getContent().trim().length()>0){
				imageLoader.displayImage(material3.getContent(), holder.pic03, options);
			}
			Material material4=activity.getMaterialList().get(3);
			if(material4.getContent()!=null&&material4.getContent().trim().length()>0){
				imageLoader.displayImage(material4.getContent(), holder.pic04, options);
			}
			Material material5=activity.getMaterialList().get(4);
			if(material5.getContent()!=null&&material5.getContent().trim().length()>0){
				imageLoader.displayImage(material5.getContent(), holder.pic05, options);
			}
			Material material6=activity.getMaterialList().get(5);
			if(material6.getContent()!=null&&material6.getContent().trim().length()>0){
				imageLoader.displayImage(material6.getContent(), holder.pic06, options);
			}
			Material material7=activity.getMaterialList().get(6);
			if(material7.getContent()!=null&&material7.getContent().trim().length()>0){
				imageLoader.displayImage(material7.getContent(), holder.pic07, options);
			}
			Material material8=activity.getMaterialList().get(7);
			if(material8.getContent()!=null&&material8.getContent().trim().length()>0){
				imageLoader.displayImage(material8.getContent(), holder.pic08, options);
			}
			PicOnClick pclistener81 = new PicOnClick(position, 1);
			PicOnClick pclistener82 = new PicOnClick(position, 2);
			PicOnClick pclistener83 = new PicOnClick(position, 3);
			PicOnClick pclistener84 = new PicOnClick(position, 4);
			PicOnClick pclistener85 = new PicOnClick(position, 5);
			PicOnClick pclistener86 = new PicOnClick(position, 6);
			PicOnClick pclistener87 = new PicOnClick(position, 7);
			PicOnClick pclistener88 = new PicOnClick(position, 8);
			holder.pic01.setOnClickListener(pclistener81);
			holder.pic02.setOnClickListener(pclistener82);
			holder.pic03.setOnClickListener(pclistener83);
			holder.pic04.setOnClickListener(pclistener84);
			holder.pic05.setOnClickListener(pclistener85);
			holder.pic06.setOnClickListener(pclistener86);
			holder.pic07.setOnClickListener(pclistener87);
			holder.pic08.setOnClickListener(pclistener88);
			break;
		case 8:
			// Nine slots. This case also serves posts with more than nine materials, whose extra
			// materials are not shown.
			setViewData(position, holder, view, activity);
			Material material91=activity.getMaterialList().get(0);
			if(material91.getContent()!=null&&material91.getContent().trim().length()>0){
				imageLoader.displayImage(material91.getContent(), holder.pic01, options);
			}
			Material material92=activity.getMaterialList().get(1);
			if(material92.getContent()!=null&&material92.getContent().trim().length()>0){
				imageLoader.displayImage(material92.getContent(), holder.pic02, options);
			}
			Material material93=activity.getMaterialList().get(2);
			if(material93.getContent()!=null&&material93.getContent().trim().length()>0){
				imageLoader.displayImage(material93.getContent(), holder.pic03, options);
			}
			Material material94=activity.getMaterialList().get(3);
			if(material94.getContent()!=null&&material94.getContent().trim().length()>0){
				imageLoader.displayImage(material94.getContent(), holder.pic04, options);
			}
			Material material95=activity.getMaterialList().get(4);
			if(material95.getContent()!=null&&material95.getContent().trim().length()>0){
				imageLoader.displayImage(material95.getContent(), holder.pic05, options);
			}
			Material material96=activity.getMaterialList().get(5);
			if(material96.getContent()!=null&&material96.getContent().trim().length()>0){
				imageLoader.displayImage(material96.getContent(), holder.pic06, options);
			}
			Material material97=activity.getMaterialList().get(6);
			if(material97.getContent()!=null&&material97.getContent().trim().length()>0){
				imageLoader.displayImage(material97.getContent(), holder.pic07, options);
			}
			Material material98=activity.getMaterialList().get(7);
			if(material98.getContent()!=null&&material98.getContent().trim().length()>0){
				imageLoader.displayImage(material98.getContent(), holder.pic08, options);
			}
			Material material99=activity.getMaterialList().get(8);
			if(material99.getContent()!=null&&material99.getContent().trim().length()>0){
				imageLoader.displayImage(material99.getContent(), holder.pic09, options);
			}
			PicOnClick pclistener91 = new PicOnClick(position, 1);
			PicOnClick pclistener92 = new PicOnClick(position, 2);
			PicOnClick pclistener93 = new PicOnClick(position, 3);
			PicOnClick pclistener94 = new PicOnClick(position, 4);
			PicOnClick pclistener95 = new PicOnClick(position, 5);
			PicOnClick pclistener96 = new PicOnClick(position, 6);
			PicOnClick pclistener97 = new PicOnClick(position, 7);
			PicOnClick pclistener98 = new PicOnClick(position, 8);
			PicOnClick pclistener99 = new PicOnClick(position, 9);
			holder.pic01.setOnClickListener(pclistener91);
			holder.pic02.setOnClickListener(pclistener92);
			holder.pic03.setOnClickListener(pclistener93);
			holder.pic04.setOnClickListener(pclistener94);
			holder.pic05.setOnClickListener(pclistener95);
			holder.pic06.setOnClickListener(pclistener96);
			holder.pic07.setOnClickListener(pclistener97);
			holder.pic08.setOnClickListener(pclistener98);
			holder.pic09.setOnClickListener(pclistener99);
			break;
		default:
			// Reached for view type -1, where only the shared fields are bound and no picture is
			// loaded.
			if(activity!=null){
				setViewData(position, holder, view, activity);
			}
			break;
		}
	}
	/**
	 * Binds the fields every layout shares. For example, a post with role "1" created by X shows
	 * "X老师" and a visible candy layout. With role "2" it shows plain "X" and hides the candy
	 * layout.
	 */
	private void setViewData(final int position,ViewHolder holder, View view, final Activity activity) {
		//设置内容
		if(TextUtils.isEmpty(activity.getActivityContent())){
			holder.tv_title.setVisibility(View.GONE);
		}else{
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(activity.getActivityContent());
		}
		//设置“创建时间”
		holder.tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(activity.getCreateDate()));
		//设置"赞"
		holder.tv_zan.setText(activity.getPraiseNum());
		// Only a hasPraise of "1" (after trimming) checks the icon; anything else, null included,
		// unchecks it.
		if(activity.getHasPraise()!=null && activity.getHasPraise().trim().equals("1")){
			holder.img_zan.setChecked(true);
		}else{
			holder.img_zan.setChecked(false);
		}
		// A fresh listener is made per bind. It captures the post at this position and the row's
		// praise icon and count view.
		ZanOnClick zanonclick = new ZanOnClick(position, holder.img_zan, holder.tv_zan,"0");
		holder.circle_praise_layout.setOnClickListener(zanonclick);
		//设置"评论数"
		holder.tv_comment.setText(activity.getReviewNum());
		CommentPicOnClick commentOnClick = new CommentPicOnClick(position);
		holder.circle_comment_layout.setOnClickListener(commentOnClick);
		
		//发布者头像
		imageLoader.displayImage(activity.getTeacherPicture(), holder.img_head, options2);
		//班级个人头像VIP标签（0否，1是）
		if("0".equals(activity.getCreVIPState())){//非vip
			setClassCircleItemShowVip(holder.img_vip, false);
		}else{
			setClassCircleItemShowVip(holder.img_vip, true);
		}
		//班级名称
		holder.tv_classtype.setText(activity.getClassName());
		//设置发布者名字
		if(PERSONROLE_TEACHER.equals(activity.getCrePersonRole())){//老师
			holder.tv_name.setText(activity.getCreateTeacher() + "老师");
			holder.circle_candy_layout.setVisibility(View.VISIBLE);
		}else if(PERSONROLE_PARENT.equals(activity.getCrePersonRole())){
			holder.tv_name.setText(activity.getCreateTeacher());//家长名字不带“老师”   
			holder.circle_candy_layout.setVisibility(View.GONE);
		}else{
			// Any other role code shows the name unchanged and leaves the candy layout's
			// visibility as it was.
			holder.tv_name.setText(activity.getCreateTeacher());
		}
		//设置分享
		ShareOnClick mShareOnClick = new ShareOnClick(position);
		holder.circle_share_layout.setOnClickListener(mShareOnClick);
		
		//糖果奖励数量
		holder.tv_circle_candy.setText(activity.getRewardNum());
		//奖励糖果
		ClassCircleRewardClick circleRewardClick = new ClassCircleRewardClick(activity, position);
		holder.circle_candy_layout.setOnClickListener(circleRewardClick);
		//描述状态
		String sendState = activity.getSendState();
		// The label depends on classCircleType as well as sendState (see setClassCircleItemState).
		setClassCircleItemState(holder.tv_circle_state, sendState);
		
		// Cleared first so a recycled row that once showed a failed post does not keep its resend
		// listener.
		holder.class_show_item_layout.setOnClickListener(null);
		// sendState "2" is the state setClassCircleItemState labels as a failed send. Tapping
		// anywhere on such an item offers the resend dialog.
		if("2".equals(activity.getSendState())){
			holder.class_show_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(6, null, activity, -1);
				}
			});
					
		}
		
		//删除
		if(classCircleType == 2){//只有发送班级圈列表才有删除按钮
			holder.classcircle_item_delete.setVisibility(View.VISIBLE);
		}
		holder.classcircle_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(7, null, activity, -1);
			}
		});
		
	}
	
	/**
	 * Asks ZanService on a worker thread for a post's praise state and count. On the UI thread it
	 * writes the count to both the TextView and the model. flag "0" only forces the icon checked
	 * when the post is praised; any other flag toggles the icon for both outcomes.
	 */
	public void getZan(final int position,final PraiseView iv,final TextView tv,final String flag) {
    	new AsyncTask<String, Integer, PraiseResponse>() {
    		@Override
    		protected PraiseResponse doInBackground(String... params) {
    			// Nothing is requested without a logged-in user; pr is then returned as it stands.
    			if(GlobleApplication.getInstance().user!=null){
    				PersonId = GlobleApplication.getInstance().student.getStuPersonId();
    				if(GlobleApplication.getInstance().user.getStudentList()!=null&&GlobleApplication.getInstance().user.getStudentList().size()>0){
    	    			StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
    					// Checked again because the list can shrink between scheduling and running
    					// the task.
    					if(mList.size()>position){
    						pr = ZanService.getZan(mList.get(position).getActivityId(), "1", StuPersonId, "3");
    					}
    				}
    			}
    			
				return pr;
    		}
    		@Override
    		protected void onPreExecute() {
    		}
    		@SuppressLint({"NewApi", "ResourceAsColor"})
			@Override
    		protected void onPostExecute(PraiseResponse result) {
    			if(result != null) {
    				// "0000" is the code this class treats as success for praise replies. Any
    				// other code toasts rspInfo when it is non-blank.
    				if("0000".equals(result.getRspCode())){
    					// Checked on the UI thread as well, because mList may have changed while
    					// the request ran.
    					if(mList.size()>position && mList.get(position)!=null){
	        				tv.setText(result.getPraiseNum());
	        				mList.get(position).setPraiseNum(result.getPraiseNum());
	        				mList.get(position).setHasPraise(result.getHasPraise());
		        			// Sets the praised text colour; the else branch sets the unpraised
		        			// colour.
		        			if(result.getHasPraise().trim().equals("1")){//已经赞过
		        				tv.setTextColor(0xFFFFA2CE);
		        				if("0".equals(flag)){
		        					iv.defalutCheck();
		        				}else{
		        					iv.checkChange();
		        				}
		        			}else{//还没赞过
		        				tv.setTextColor(0xFFA4A4A4);
		        				if("0".equals(flag)){
		        					
		        				}else{
		        					iv.checkChange();
		        				}
		        			}
    					}
    					
        			}else{
        				if(result.getRspInfo()!=null&&!result.getRspInfo().trim().equals("")){
    						ToastUtil.show(context, result.getRspInfo());
    					}
        			}
    			}
    		}
    	}.execute();
    }
	/**
	 * 设置班级圈个人头像vip状态
	 * @param ivVip
	 * @param vip 是否为vip
	 */
	public void setClassCircleItemShowVip(ImageView ivVip,boolean vip){
	}
	/**
	 * 设置班级圈状态
	 * @param tvState
	 * @param sendState
	 */
	public void setClassCircleItemState(TextView tvState,String sendState){
		if(classCircleType == 2){
			if("0".equals(sendState)){
				tvState.setText("发送中...");
				tvState.setTextColor(context.getResources().getColor(R.color.setting_title));
				tvState.setVisibility(View.VISIBLE);
			}else if("2".equals(sendState)){
				tvState.setText("发送失败");
				tvState.setTextColor(context.getResources().getColor(R.color.light_red));
				tvState.setVisibility(View.VISIBLE);
			}else{
				tvState.setVisibility(View.GONE);
			}
		}else{
			tvState.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置班级圈删除标志
	 * @param imDelete
	 * @param personId
	 */
	public void setClassCircleItemDelete(ImageView imDelete,final String personId){
		String personid = null;
		if(GlobleApplication.getInstance().user!=null){
			personid = GlobleApplication.getInstance().user.getPersonId();
		}
		if(!TextUtils.isEmpty(personid)){
			if((classCircleType == 2||classCircleType == 1)&&personid.equals(personId)){//个人添加经验显示删除按钮
				imDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.show(context, "删除！");
					}
				});
				imDelete.setVisibility(View.VISIBLE);
			}else{
				imDelete.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 点击班级圈头像响应事件
	 * @param ivHead
	 * @param personId
	 */
	public void setClassCircleHeadClick(ImageView ivHead,final String personId,final String name){
		if(classCircleType == -1){
			ivHead.setOnClickListener(null);
		}else{
			ivHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context, ClassCircleActivity.class);
					mIntent.putExtra("name", name);
					mIntent.putExtra("personId", personId);
					context.startActivity(mIntent);
				}
			});
		}
	}
	
	/**
	 * 检测VIP是否过期
	 * @return
	 */
	public boolean checkVipExpire(){
		UserVipInfoResp userVip = GlobleApplication.getInstance().getUserVipInfoResp();
		if(userVip!=null){
			String vtype = userVip.getVipType();
			if("0".equals(vtype)&&!TextUtils.isEmpty(userVip.getExpireDate())){
				return true;
			}
		}
		return false;
	}
	/**
	 * 检测是否VIP
	 * @return
	 */
	public boolean checkIsVip(){
		UserVipInfoResp userVip = GlobleApplication.getInstance().getUserVipInfoResp();
		if(userVip!=null){
			String vtype = userVip.getVipType();
			if(!TextUtils.isEmpty(vtype)&&("1".equals(vtype)||"8".equals(vtype)||"9".equals(vtype))){
				return true;
			}
		}
		return false;
	}
	/**
	 * 网络请求失败
	 */
	public void onErrorResponse(VolleyError error) {
		setDialogDismiss();
		ToastUtil.show(context, "网络连接失败！");
	}
	
	@Override
	public void onStart(int where,
			Request<BaseEntity> request, boolean showDialog) {
			
	}
	@Override
	public void onFinish(int where) {
			
	}
	
	@Override
	public void onSuccessed(BaseEntity result, int where) {
		if(result instanceof CandyRewardInfoResp){
			StringBuffer sb = new StringBuffer();
			CandyRewardInfoResp candyRewardInfoResp = (CandyRewardInfoResp)result;
			if(candyRewardInfoResp.getResList()!=null&&candyRewardInfoResp.getResList().size()>0){
				sb.append("亲，该教师暂时不能接收糖果，请稍后！");
				showDialog(1, sb.toString(), null, -1);
			}else{
				// The reward request is sent with where = position + TGManager.REQUEST_CANDY_REWARD
				// (10012, see ClassCircleRewardClick), so subtracting it gives back the row index.
				// For example, row 3 is sent as 10015. Both sides must change together if the
				// offset changes.
				int position = where - TGManager.REQUEST_CANDY_REWARD;
				Activity activity = (Activity) getItem(position);
				// getItem is expected to return null for an index outside the list, and then
				// nothing is updated.
				if (activity != null) {
					try{
						// A numeric count such as "4" becomes "5". A non-numeric or null count
						// leaves the model unchanged, but the row is still refreshed and the
						// success toast still shows.
						int count = Integer.parseInt(activity.getRewardNum());
						activity.setRewardNum(String.valueOf(count+1));
					}catch(Exception e){}
					// Refreshes only the candy count of the on-screen row rather than rebinding
					// the whole list.
					updateView(position);
					ToastUtil.show(context, "奖励成功！");
				}
			}
			// Runs on both branches, so the progress dialog closes whether the reward was accepted
			// or refused.
			setDialogDismiss();
		}
	}
	@Override
	public void onFailured(BaseEntity result, int where) {
		setDialogDismiss();
		if(result instanceof CandyRewardInfoResp){
			if("9999".equals(result.getRspCode())){
				CandyRewardInfoResp candyRewardInfoResp = (CandyRewardInfoResp)result;
				if(candyRewardInfoResp!=null){
					ToastUtil.show(context, candyRewardInfoResp.getRspInfo());
				}
				
			}else{
				ToastUtil.show(context, "奖励失败！");
			}
		}
	}
	
	private void setDialogDismiss() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}
	
	/**
	 * type picks the dialog: 1 is a message with one button, 2 opens VIP, 3 confirms a candy
	 * reward, 4 renews VIP, 5 recharges candy, 6 resends and 7 deletes. activity must be non-null
	 * for 3, 6 and 7, where must carry the encoded row index for 3, and mess is read only by 1 and
	 * 2.
	 */
	private void showDialog(int type, String mess, final Activity activity, final int where){
		if(dialog == null){
			dialog = new CustomDialog(context);
		}
		switch (type) {
		case 1:
			// Model 0 is the single-button form used only for this plain message. The other cases
			// use model 2 with a left and a right button.
			dialog.setModel(0);
			dialog.setMessage(mess);
			dialog.setLeftBtnListener("确定", null);
			dialogShow();
			break;
			
		case 2:
			dialog.setModel(2);
			dialog.setMessage(mess);
			dialog.setRightBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnListener("立即开通", new CustomDialog.DialogListener() {
				
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					Intent intent = new Intent(context,DredgeVipActivity.class);
					context.startActivity(intent);
				}
			});
			dialog.setRightBtnListener("取消", null);
			dialogShow();
			break;
		case 3:
			// Built once and used both for the confirmation text and as the reward recipient's
			// name.
			final String name = new StringBuilder().append(activity.getCreateTeacher()).append("老师").toString();
			dialog.setModel(2);
			dialog.setMessage("亲，确定奖励"+name+"1个糖果吗？");
			dialog.setRightBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener() {
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					// The progress dialog opened here is closed by onSuccessed, onFailured or
					// onErrorResponse.
					showProgressDialog();
					// Must run before the request is built, because it fills the parent, student
					// and class ids passed to candyReward.
					initCurrentUserInfo();
					// Exactly one recipient, the post's creator, is sent in the list.
					PersonnelInfo personnelInfo = new PersonnelInfo();
					personnelInfo.setName(name);
					personnelInfo.setType(activity.getCrePersonRole());
					personnelInfo.setPersonId(activity.getCreatePersonId());
					List<PersonnelInfo> personnelInfos = new ArrayList<PersonnelInfo>();
					personnelInfos.add(personnelInfo);
					// where carries the row index (position + TGManager.REQUEST_CANDY_REWARD) back to
					// onSuccessed.
					tgManager.candyReward(where, "2", mParentId, mCurrStuPersonId, mCurrStuClassId, personnelInfos, activity.getActivityId(), activity.getCreatePersonId(), activity.getCreateTeacher(), "1", true);
				}
			});
			dialog.setRightBtnListener("取消", null);
			dialogShow();
			break;
		case 4:
			dialog.setModel(2);
			dialog.setMessage("亲，您的会员已到期继续享受奖励糖果服务请续费！");
			dialog.setRightBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnListener("续费", new CustomDialog.DialogListener() {
				
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					Intent intent = new Intent(context,DredgeVipActivity.class);
					context.startActivity(intent);
				}
			});
			dialog.setRightBtnListener("取消", null);
			dialogShow();
			break;
		case 5:
			dialog.setModel(2);
			dialog.setMessage("亲，您的糖果数量不足请充值！");
			dialog.setRightBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnListener("立即充值", new CustomDialog.DialogListener() {
				
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					// Opens the candy house activity with a "pageitem" extra of 1.
					Intent intent = new Intent(context,CandyHouseActivity.class);
					intent.putExtra("pageitem", 1);
					context.startActivity(intent);
				}
			});
			dialog.setRightBtnListener("取消", null);
			dialogShow();
			break;
		case 6:
			dialog.setModel(2);
			dialog.setMessage("重新发送此条班级圈?");
			dialog.setRightBtnListener("取消", null);
			dialog.setRightBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener() {
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					// The stored SendBean is looked up by the post's uniqId and handed to the
					// fragment's getTokenNew with 1 as its first argument. The broadcast with code
					// 26 later marks the post as sent.
					SendBean sendBean = mActivityDao.getSendBean(activity.getUniqId());
					circleListFragment.getTokenNew(1, sendBean);
					
				}
			});
			dialogShow();
			break;
		case 7:
			dialog.setModel(2);
			dialog.setMessage("确定删除此条班级圈?");
			dialog.setRightBtnListener("取消", null);
			dialog.setRightBtnColor(context.getResources().getColor(R.color.setting_title));
			dialog.setLeftBtnColor(context.getResources().getColor(R.color.white));
			dialog.setLeftBtnListener("确定", new CustomDialog.DialogListener() {
				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					// Only posts with a uniqId are removed, from both the DAO and the list. The
					// list is refreshed in every case.
					String uniqId = activity.getUniqId();
					if(!TextUtils.isEmpty(uniqId)){
						mActivityDao.deleteSendBean(uniqId);
						mList.remove(activity);
					}
					notifyDataSetChanged();
					
				}
			});
			dialogShow();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Shows the shared dialog only when the context is a FragmentActivity that is not finishing.
	 * Any other context fails the cast, the exception is swallowed, and no dialog appears.
	 */
	private void dialogShow(){
		if(dialog!=null){
			FragmentActivity activity = null;
			try {
				activity = (FragmentActivity) context;
			} catch (Exception e) {}
			if (null != activity && !activity.isFinishing()) {
				dialog.show();
			}
		}
	}
	
	/**
	 * Copies the current parent and student ids from GlobleApplication. A null user or student
	 * leaves the earlier values in place.
	 */
	protected void initCurrentUserInfo(){
		if(GlobleApplication.getInstance().user != null){
			mParentId = GlobleApplication.getInstance().user.getPersonId();
		}
		if(GlobleApplication.getInstance().student != null){
			mCurrStuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
			mCurrStuClassId  = GlobleApplication.getInstance().student.getStuClassId();
		}
	}
	
	@Override
	public void dataChanged(Intent data) {
		Bundle bundle = data.getExtras();
		if(bundle!=null){
			int where = bundle.getInt("where");
			switch (where) {
			case 23:
				{
					// The "result" extra must be a ClassShowBean whose uniqID is not null, because
					// equals is called on it.
					ClassShowBean bean = (ClassShowBean) bundle.getSerializable("result");
					String resultUniqId = bean.getUniqID();
					LogUtils.i("ClassCircleAdaptert_dataChanged_uniqId_1 : " + bean.getUniqID());
					if(classCircleType == 2){
						// The whole list is scanned, so every row with a matching uniqId is
						// marked, not only the first.
						for(int i=0;i<mList.size();){
							Activity activity = (Activity) mList.get(i);
							String uniqId = activity.getUniqId();
							LogUtils.i("ClassCircleAdaptert_dataChanged_uniqId_2 : " + uniqId);
							if(resultUniqId.equals(uniqId)){
								activity.setSendState("1");
								LogUtils.i("ClassCircleAdaptert_dataChanged : update uniqId send successed");
							}
							i++;
						}
						notifyDataSetChanged();
					}
				}
				break;
			case 24:
				if(classCircleType == 2){
					// The uniqId carried by the broadcast SendBean is used to load the full
					// Activity from the DAO before it is placed at the top.
					SendBean sendBean = (SendBean) data.getExtras().getSerializable("sendBean");
					Activity activity = mActivityDao.getActivity(sendBean.getUniqId());
					appendToTop(activity);
				}
				break;
				
			case 25:
				if(classCircleType == 2){
					// Every row with a non-null uniqId that is not already sent ("1") is marked
					// failed ("2"), not just one. Rows loaded from the server without a uniqId are
					// not touched.
					for(int i=0;i<mList.size();){
						Activity activity = (Activity) mList.get(i);
						String uniqId = activity.getUniqId();
						if(uniqId!=null&&!"1".equals(activity.getSendState())){
							activity.setSendState("2");
							LogUtils.i("ClassCircleAdaptert_dataChanged_WHERE_ERRORRESPONSE SendState: " + activity.getSendState());
						}
						i++;
					}
					notifyDataSetChanged();
				}
				break;
			case 26:
				{
					// Same scan as code 23, keyed by the resent bean's uniqID.
					ClassShowBean reBean = (ClassShowBean) bundle.getSerializable("result");
					String reUniqId = reBean.getUniqID();
					LogUtils.i("ClassCircleAdaptert_dataChanged_WHERE_RESEND_reUniqId : " + reUniqId);
					if(classCircleType == 2){
						for(int i=0;i<mList.size();){
							Activity activity = (Activity) mList.get(i);
							String uniqId = activity.getUniqId();
							LogUtils.i("ClassCircleAdaptert_dataChanged_WHERE_RESEND : " + uniqId);
							if(reUniqId.equals(uniqId)){
								activity.setSendState("1");
								LogUtils.i("ClassCircleAdaptert_dataChanged__WHERE_RESEND : WHERE_RESEND");
							}
							i++;
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void setData(List<Activity> list) {
		super.setData(list);
		if(classCircleType == 2){
			List<Activity> activities = mActivityDao.getActivities();
			if(activities!=null&&activities.size()>0){
				appendToTop(activities);
			}
		}
		
	}

	/**
	 * Built once per inflated row and kept as its tag. pic02 to pic09 stay null for layouts with
	 * fewer picture slots.
	 */
	class ViewHolder{
		LinearLayout class_show_item_layout;
		ImageView classcircle_item_delete;
		TextView tv_title;
		TextView tv_time;
		TextView tv_zan;
		PraiseView img_zan;
		TextView tv_comment;
		ImageView img_comment;
		TextView tv_classtype;
		TextView tv_name;

		TextView tv_videotime;
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		ImageView pic07;
		ImageView pic08;
		ImageView pic09;
		
		TextView tv_circle_state;//描述状态
		ImageView img_delete;
		ImageView img_head;//班级圈头像
		ImageView img_vip;//vip标识
		ImageView img_share;//分享
		ImageView img_candy;//打赏
		TextView tv_circle_candy;
		RelativeLayout circle_candy_layout,circle_praise_layout,circle_comment_layout,circle_share_layout;
	}
	
	/**
	 * Receives the screen x and y at which the praise animation should start; ZanOnClick computes
	 * both.
	 */
	public interface ZanClickCallBack{
		public void zan(int x , int y);
	}
	
	/**
	 * Checks run in order: a failed post goes to resend, a non-VIP to the open-VIP dialog, an
	 * expired VIP to renewal, and a candy count of zero or less to recharge. Only then is the
	 * reward confirmation shown.
	 */
	public class ClassCircleRewardClick implements View.OnClickListener{

		private Activity activity = null;
		private int position = 0;
		public ClassCircleRewardClick(Activity activity, int position){
			this.position = position;
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			if("2".equals(activity.getSendState())){
				showDialog(6, null, activity, -1);
			}else if(!checkIsVip()){
				showDialog(2, "亲，开通会员才能奖励糖果哦！", null, -1);
			}else if(checkVipExpire()){
				showDialog(4, null, null, -1);
			}else{
				if(GlobleApplication.getInstance().getCandyCount() <= 0){
					showDialog(5, null, null, -1);
				}else{
					if(activity!=null){
						// The row index is passed through the request as where = position +
						// TGManager.REQUEST_CANDY_REWARD. onSuccessed subtracts the same offset to
						// find the row whose reward count it bumps.
						showDialog(3, null, activity, (position + TGManager.REQUEST_CANDY_REWARD));
					}else{
						ToastUtil.show(context, "奖励失败！");
					}
				}
			}
		}
		
	}
	
	/**
	 * Captures the post when the row is bound. A tap shows the resend dialog for a failed post and
	 * the open-VIP dialog for a non-VIP; otherwise it opens ShareUtil's share panel.
	 */
	public class ShareOnClick implements View.OnClickListener{
		int position;
		Activity activity;
		private int shareType;
		private String share_path = "";
		private String share_title = "互动宝宝";
		private String share_text = "";
		private String share_url = "";
		ShareOnClick(int position){
			this.position = position;
			activity = mList.get(position);
		}
		@Override
		public void onClick(View v) {
			if("2".equals(activity.getSendState())){
				showDialog(6, null, activity, -1);
			}else if(!checkIsVip()){
				showDialog(2, "亲，开通会员才能分享班级圈哦！", null, -1);
			}else{
				setShareData();
				ShareUtil.showShare(context,share_title, share_text, share_path, share_url, "");
			}
			
		}
		/**
		 * The text names the current student when one is known. The first material picks the image
		 * and type: a video ("3") shares its first-frame URL with shareType 3, anything else its
		 * content with shareType 4. With no materials, the path stays empty and shareType stays 0.
		 */
		public void setShareData(){
			if(activity!=null){
				List<Material> materials=activity.getMaterialList();
				if(GlobleApplication.getInstance().student!=null&&GlobleApplication.getInstance().student.getStuName()!=null){
					share_text = new StringBuilder().append("Hi,互动宝宝分享").append(GlobleApplication.getInstance().student.getStuName()).append("照片啦！快来看看吧！").toString();
				}else{
					share_text = "Hi,互动宝宝分享照片啦！快来看看吧！";
				}
				if(materials!=null&&materials.size()>0){
					Material material=materials.get(0);
					if(material!=null&&material.getContentStype()!=null){
						if(material.getContentStype().trim().equals("3")){
							shareType=3;
							share_path=material.getVideoFirstUrl();
						}else{
							share_path=material.getContent();
							shareType=4;
						}
					}
				}
				// The base share URL depends on whether the app's server URL contains a particular
				// host. The query is then appended. For example, activityId "A1" and personId "P9"
				// with a picture give base +
				// "A1&model.perId=P9&model.perType=2&model.shareType=4".
				if(GlobleApplication.getInstance().getUrl().contains("http://203.0.113.33")){
					share_url = new StringBuilder().append(ShareUtil.shareUrlonlin).append(activity.getActivityId()).append("&model.perId=")
							.append(GlobleApplication.getInstance().getPersonId()).append("&model.perType=2").append("&model.shareType=").append(shareType).toString();
				}else{
					share_url = new StringBuilder().append(ShareUtil.shareUrl).append(activity.getActivityId()).append("&model.perId=")
							.append(GlobleApplication.getInstance().getPersonId()).append("&model.perType=2").append("&model.shareType=").append(shareType).toString();
				}
				
			}
			
		}
		
	}
	/**
	 * postion is the row index and picposition the 1-based picture slot. Both go to the detail
	 * screen along with the whole post; a failed post opens the resend dialog instead.
	 */
	public class PicOnClick implements View.OnClickListener{
		int postion;
		int picposition;
		PicOnClick(int postion,int picposition){
			this.postion=postion;
			this.picposition=picposition;
		}
		@Override
		public void onClick(View v) {
			// Guards against a listener from a row whose index is past the end after the list
			// shrank.
			if(postion<mList.size()){
				Activity a=mList.get(postion);
				if("2".equals(a.getSendState())){
					showDialog(6, null, a, -1);
				}else{
					Intent intent=new Intent(context,ClassShowActivityDetial.class);
					intent.putExtra("activity", a);
					intent.putExtra("postion", postion);
					intent.putExtra("picposition", picposition);
					context.startActivity(intent);
				}
			}
			
		}
	}
	class MyVideoClick implements View.OnClickListener{
		String path;
		public MyVideoClick(String path){
			this.path=path;
		}
		@Override
		public void onClick(View v) {
		}
	}
	
	/**
	 * Praise is shown before the server answers. A tap on an unpraised post raises the count by
	 * one and toggles the icon, then Zan sends the request. A failed reply restores
	 * defaultPraiseNum and toggles back; for example "7" shows 8, then reverts to 7.
	 */
	public class ZanOnClick implements View.OnClickListener{
		int defaultPraiseNum=0;
		int position;
		PraiseView iv;
		TextView tv;
		String flag;
		Activity activity;
		ZanOnClick(int position,PraiseView iv,TextView tv,String flag){
			this.position=position;
			this.iv=iv;
			this.tv=tv;
			this.flag=flag;
			activity = mList.get(position);
		}
		@Override
		public void onClick(View v) {
			try {
				if("2".equals(activity.getSendState())){
					showDialog(6, null, activity, -1);
				}else{
					// A non-numeric praiseNum throws here. The catch below swallows it, so the tap
					// does nothing.
					defaultPraiseNum=Integer.valueOf(activity.getPraiseNum());
					int count=defaultPraiseNum;
					if(iv.isChecked()){
						ToastUtil.show(context, "已赞！");
					}else{
						if(mClickCallBack!=null){
							int[] location = new int[2];  
				            iv.getLocationOnScreen(location);
							// The y position is the icon's screen y minus 50 dp and minus the
							// tapped view's height, which places the animation above the praise
							// area.
							mClickCallBack.zan(location[0],(location[1]-CommonUtils.dip2px(context, 50) - v.getHeight()));
						}
						count++;
						// "0" is the PraiseType sent to ZanService.sendNewZan.
						Zan("0");
						activity.setPraiseNum("" + count);
						tv.setText(activity.getPraiseNum());
						iv.checkChange();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void Zan(final String PraiseType){
			new AsyncTask<String, Integer, Response>() {
	    		@Override
	    		protected Response doInBackground(String... params) {
	    			// Reads the person ids on the worker thread before the request; the student
	    			// record is read whenever a user is logged in.
	    			if(GlobleApplication.getInstance().user!=null){
	    				mParentId = GlobleApplication.getInstance().getPersonId();
	    				PersonId = GlobleApplication.getInstance().student.getStuPersonId();
	    				if(GlobleApplication.getInstance().user.getStudentList()!=null && GlobleApplication.getInstance().user.getStudentList().size()>0){
	    	    			StuPersonId = GlobleApplication.getInstance().student.getStuPersonId();
	    				}
	    			}
					// An Activity without an id sends no request. null is then returned.
					Response response = null;
					if(!TextUtils.isEmpty(activity.getActivityId())){
						response = ZanService.sendNewZan(GlobleApplication.getInstance().getPersonId(), PersonId, "3", activity.getActivityId(), "1",PraiseType);	
					}
					return response;
	    		}
	    		@Override
	    		protected void onPreExecute() {
	    			
	    		}
	    		@Override
	    		protected void onPostExecute(Response result) {
	    			if(result != null) {
	    				// On success the count is already raised, so only hasPraise is recorded.
	    				if("0000".equals(result.getRspCode())){
	    					activity.setHasPraise("1");
	    				}else{
	    					// Any other code restores the count and icon. It toasts the server's
	    					// rspInfo when present and a generic failure message otherwise.
	    					activity.setPraiseNum(String.valueOf(defaultPraiseNum));
	    					activity.setHasPraise("0");
	    					tv.setText(activity.getPraiseNum());
	    					iv.checkChange();
	    					if(!TextUtils.isEmpty(result.getRspInfo()) ){
		    					if(result.getRspInfo()!=null&&!result.getRspInfo().trim().equals("")){
		    						ToastUtil.show(context, result.getRspInfo());
		    					}
	    					}else{
	    						ToastUtil.show(context, "点赞请求失败");
	    					}
	    				}
	    			}else{
	    				// A null reply (no activity id, or no response from the service) also
	    				// reverts the count and icon. hasPraise is left unchanged on this path.
	    				activity.setPraiseNum(String.valueOf(defaultPraiseNum));
	    				tv.setText(activity.getPraiseNum());
	    				iv.checkChange();
	    				ToastUtil.show(context, "点赞网络异常");
	    			}
	    		}
	    	}.execute();
		}

		
	}
	
	/**
	 * Works like PicOnClick but sends a "tag" extra of 1 instead of a picture slot. A failed post
	 * opens the resend dialog.
	 */
	public class CommentPicOnClick implements View.OnClickListener{
		int comment=1;
		int postion;
		CommentPicOnClick(int postion){
			this.postion=postion;
		}
		@Override
		public void onClick(View v) {
			if(postion<mList.size()){
				Activity a=mList.get(postion);
				if("2".equals(a.getSendState())){
					showDialog(6, null, a, -1);
				}else{
					Intent intent=new Intent(context,ClassShowActivityDetial.class);
					intent.putExtra("activity", a);
					intent.putExtra("postion", postion);
					intent.putExtra("tag", comment);
					context.startActivity(intent);
				}
			}
			
		}
	}
	
	/**
	 * Converts the adapter index into a ListView child index by adding 2 and subtracting the first
	 * visible position. For example, item 5 with first visible position 3 gives child 4. A row
	 * that is off screen returns null and is skipped; its new count shows when it is next bound.
	 */
	public void updateView(int itemIndex) {
		int visiblePosition = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(itemIndex + 2 - visiblePosition);
		
		if (view != null) {
			setCandyCount(itemIndex, view);
		}
	}
	
	/**
	 * Only the candy count TextView is rewritten, from the post's current rewardNum.
	 */
	private void setCandyCount(int position, View convertView) {
		Activity activity_ = (Activity) getItem(position);
		TextView tvCandyCount = (TextView) convertView.findViewById(R.id.classcircle_tv_candy);
		if (activity_ != null && tvCandyCount != null) {
			tvCandyCount.setText(activity_.getRewardNum());
		}
	}
	
	/**
	 * Created once with a loading message and reused; show is skipped when it is already showing,
	 * so repeated reward confirmations do not stack dialogs.
	 */
	private void showProgressDialog() {
		if (customProgressDialog == null) {
			customProgressDialog = CustomProgressDialog.createDialog(context);
			customProgressDialog.setMessage("载入中...");
		}
		if (!customProgressDialog.isShowing()) {
			customProgressDialog.show();
		}
	}
}
