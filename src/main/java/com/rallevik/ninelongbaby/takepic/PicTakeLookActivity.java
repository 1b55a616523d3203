/*
 * Full-screen pager for previewing the pictures passed in the intent, with a page counter in the
 * title and an original-image toggle. onCreate reads the list and the original flag, then builds
 * BigPicAdapter. It attaches the adapter to the pager only when the list is non-null. Swiping
 * updates the title to read "position/total". Tapping any photo hides or shows the title and
 * bottom bars. Confirming returns the adapter's list and the current flag with RESULT_OK.
 */
package com.rallevik.ninelongbaby.takepic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.photoview.PhotoView;
import com.photoview.PhotoViewAttacher;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;
import com.rallevik.ninelongbaby.config.Constant;
import com.rallevik.ninelongbaby.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicTakeLookActivity extends BaseActivity {
	
	@ViewInject(R.id.jazzyViewPager)
	private ViewPager vp;
	
	@ViewInject(R.id.bottomLayout)
	private View bottomLayout;
	
	@ViewInject(R.id.titleLayout)
	private View titleLayout;
	
	@ViewInject(R.id.doFinish)
	private LinearLayout finishBtn;

	@ViewInject(R.id.origImage)
	private ImageView origImage;
	
	private BigPicAdapter adapter;
	
	private DisplayImageOptions options;
	
	/**
	 * Whether the title and bottom bars are visible. It is shared by the tap listener of every
	 * page, so a tap on any page flips the bars.
	 */
	private boolean isShow = true;
	
	/**
	 * Set from the intent, flipped by setOrg and sent back by doFinish. The ovality3 icon marks it
	 * as on.
	 */
	private boolean isOriginal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_takelook_activity);
		this.options = ImageUtils.getDisplayImageOptions(R.drawable.pictures_no);
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		List<PicTake> takeList = (List<PicTake>)intent.getSerializableExtra(PictureSelectActivity.PIC_LIST_KEY);
		isOriginal = intent.getBooleanExtra(PictureSelectActivity.ORIGINAL, false);
		if(isOriginal)
		{
			origImage.setImageResource(R.drawable.ovality3);
		}else 
		{
			origImage.setImageResource(R.drawable.ovality);
		}
		// The adapter is built even for a null list, so adapter.getCount below is 0 rather than
		// failing.
		adapter = new BigPicAdapter(takeList);
		if(takeList!=null)
		{
			if(!takeList.isEmpty())
			{
				PicTake picTake = takeList.get(0);
				File capturePath = new File(picTake.getPicPath());
				ImageUtils.getScaledImage(mContext, capturePath);
			}
			vp.setAdapter(adapter);
		}
		// The counter is 1-based. For example, the first of three pictures shows "1/3".
		setTitleText(true, (vp.getCurrentItem()+1)+"/"+adapter.getCount());
		this.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setTitleText(true, (vp.getCurrentItem()+1)+"/"+adapter.getCount());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		setTitleLeftIcon(true, R.drawable.back_btn);
	}
	
	@OnClick(R.id.setOrg)
	public void setOrg(View view){
		if(isOriginal)
		{
			isOriginal = false;
			origImage.setImageResource(R.drawable.ovality);
		}
		else
		{
			isOriginal = true;
			origImage.setImageResource(R.drawable.ovality3);
		}
	}
	
	@OnClick(R.id.doFinish)
	public void doFinish(View view){
		Intent intent = new Intent();
		// Returns the adapter's own list, so deleteByIndex removals and unselections reach the
		// caller. The cast holds because images is always an ArrayList.
		intent.putExtra(PictureSelectActivity.PIC_LIST_KEY, (ArrayList<PicTake>)this.adapter.getData());
		intent.putExtra(PictureSelectActivity.ORIGINAL, this.isOriginal);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	
	@Override
	@OnClick(R.id.goback)
	public void doBack(View view)
	{
		// No result is set here, so the caller receives RESULT_CANCELED and keeps its previous
		// selection.
		finish();
	}
	
	
	private class BigPicAdapter extends PagerAdapter
	{
		
		private List<PicTake> images = new ArrayList<PicTake>();
		
		private int itemHeight;
		
		private ImageSize imageSize;
		
		public BigPicAdapter(List<PicTake> images)
		{
			this.imageSize = new ImageSize(this.itemHeight - 20, this.itemHeight - 20);
			if(images!=null)
			{
				// The decode target is a square of half the screen width minus 20. For example,
				// screenW 1080 gives itemHeight 540 and a 520x520 size.
				this.itemHeight = Constant.screenW/2;
				this.imageSize = new ImageSize(this.itemHeight - 20, this.itemHeight - 20);
				// The pictures are copied into the adapter's own list, so removals here never
				// change the list passed in.
				this.images.clear();
				this.images.addAll(images);
			}
		}
		
		public List<PicTake> getData() {
			return images;
		}
		
		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * Unselects and removes the picture, then moves back one page. Re-setting the adapter
		 * makes the pager rebuild its pages without the removed one. For example, deleting index 2
		 * shows index 1, and deleting index 0 stays on 0.
		 */
		public void deleteByIndex(int position)
		{
			this.images.get(position).setSelect(false);
			this.images.remove(position);
			position = position>0 ? position - 1: 0;
			vp.setAdapter(this);
			vp.setCurrentItem(position);
		}
		
		public void setUnselect(int position)
		{
			this.images.get(position).setSelect(false);
		}
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a PhotoView wrapped in a RelativeLayout. The wrapper is returned as the
			// page key, which is what isViewFromObject compares against.
			RelativeLayout rootLayout = new RelativeLayout(PicTakeLookActivity.this);
			PhotoView photoView = new PhotoView(PicTakeLookActivity.this);
			RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			photoView.setLayoutParams(phoneParams);
			rootLayout.addView(photoView);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View view, float x, float y) {
					if(isShow)
					{
						bottomLayout.setVisibility(View.GONE);
						titleLayout.setVisibility(View.GONE);
						isShow = false;
					}else 
					{
						isShow = true;
						bottomLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
					}
					
				}
			});
			PicTake bean = this.images.get(position);
			ImageLoader.getInstance().displayImage("file://"+bean.getPicPath(),new ImageViewAware(photoView),options,imageSize,null,null);
			container.addView(rootLayout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return rootLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			 // The object is the RelativeLayout returned by instantiateItem, so removing it drops
			 // the whole page.
			 container .removeView((View)object);
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	
	
}
