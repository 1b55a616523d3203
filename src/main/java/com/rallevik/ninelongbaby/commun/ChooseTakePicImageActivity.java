/*
 * Previews one captured photo or a list of selected images in a swipeable ViewPager, and lets the
 * user toggle the original-quality flag before confirming. onCreate builds one PhotoView for each
 * path from the IMG_URL_KEY or PIC_LIST_KEY extra, rotates it by 90 degrees when the EXIF
 * orientation tag is 6, and stores it in the static photoList that MyAdapter and the page listener
 * read. Sending finishes with RESULT_OK and the flag, which ChooseImageActivity reads back for
 * camera photos.
 */
package com.rallevik.ninelongbaby.commun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.utils.ImageLoader;
import com.bramerel.utils.ImageLoader.Type;
import com.photoview.PhotoView;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 查看拍照后的图片或所选的图片
 *
 */
public class ChooseTakePicImageActivity extends BaseActivity implements OnClickListener {

	
	private ViewPager viewPager;
	
	/**
	 * 页码显示
	 */
	private TextView pageIndex;
	
	public static String IMG_URL_KEY = "imgUrl";
	
	/**
	 * Static, so these values are shared with any other instance. imgUrlList keeps its contents
	 * after this screen closes; photoList is cleared in onDestroy. The adapter and the page
	 * listener read photoList.
	 */
	public static ArrayList<String> imgUrlList;

	public static PhotoView[] photoList;
	
	/**
	 * Static, so when the intent has no ORIGINAL extra the value left by an earlier instance is
	 * used.
	 */
	public static boolean isOriginal = false;
	
	
	ImageView imageView ;
	
	ImageView ivOriginal;
	
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_pic_image);
		
		viewPager = (ViewPager) findViewById(R.id.photo_viewPager);
		ivOriginal = (ImageView) findViewById(R.id.take_img_iv);
		pageIndex = (TextView) findViewById(R.id.take_pic_image_pageIndex);
		
		Intent intent = getIntent();
		
		
		if(intent.hasExtra(IMG_URL_KEY)){
			pageIndex.setText("1/1");
			photoList = new PhotoView[1];
			String imageUrl = intent.getStringExtra(IMG_URL_KEY);
			PhotoView photoView = new PhotoView(ChooseTakePicImageActivity.this);
			
			//统一异常方向
			  try {
					ExifInterface exifInterface = new ExifInterface(imageUrl);
					 // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转  
					int degree = exifInterface.getAttributeInt(  
					        ExifInterface.TAG_ORIENTATION,-1);  
				   // Only orientation value 6 is rotated. Any other value, including the -1
				   // default for a missing tag, leaves the view as it is.
				   if(degree==6){
					   photoView.setRotation(90);
				   }
					 
				} catch (IOException e) {
					// If the EXIF data cannot be read, the view stays unrotated but its image is
					// still loaded.
					e.printStackTrace();
				}  
			  
			
			setImageByUrl(photoView, imageUrl);
			photoList[0] = photoView;
		}
		// If both extras are present, this branch replaces the single-photo array built above.
		if(intent.hasExtra(ChooseImageActivity.PIC_LIST_KEY)){
			imgUrlList = (ArrayList<String>)intent.getSerializableExtra(ChooseImageActivity.PIC_LIST_KEY);
			photoList = new PhotoView[imgUrlList.size()];
			
			
			pageIndex.setText("1/"+photoList.length);
			for (int i = 0; i < imgUrlList.size(); i++) {
				PhotoView photoView = new PhotoView(ChooseTakePicImageActivity.this);
				
				 
				
				try {
					ExifInterface exifInterface = new ExifInterface(imgUrlList.get(i));
					 // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转  
					int degree = exifInterface.getAttributeInt(  
					        ExifInterface.TAG_ORIENTATION,-1);  
					   if(degree==6){
						   photoView.setRotation(90);
					   }
					 
				} catch (IOException e) {
					e.printStackTrace();
				}  
		     
				setImageByUrl(photoView, imgUrlList.get(i));
				
				photoList[i] = photoView;
			}
		}
		
		if(intent.hasExtra(ChooseImageActivity.ORIGINAL)){
			isOriginal = intent.getBooleanExtra(ChooseImageActivity.ORIGINAL, false);
		}
		
		if(isOriginal){
			ivOriginal.setImageResource(R.drawable.ovality3);
		}else{
			ivOriginal.setImageResource(R.drawable.ovality);
		}
			
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				System.out.println("onPageSelected   "+arg0);
				// The selected page index starts at zero, so index 2 of four pages shows "3/4".
				pageIndex.setText((arg0+1) + "/" + photoList.length);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		viewPager.setAdapter(new MyAdapter());
		// Sets a 30-pixel gap between neighbouring pages.
		viewPager.setPageMargin(30);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the array only if its first view was created with this activity as context, so a
		// newer instance that has already replaced photoList keeps its own views.
		if (photoList != null && photoList.length > 0 && photoList[0].getContext() == this) {
			photoList = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_send) {
			Intent intent = new Intent();
			// Only the flag is returned. The caller already holds the paths it passed in.
			intent.putExtra(ChooseImageActivity.ORIGINAL,isOriginal);
			setResult(RESULT_OK, intent);
			finish();
		}
		if (v.getId() == R.id.take_img_iv) {
			if(isOriginal){
				isOriginal = false;
				ivOriginal.setImageResource(R.drawable.ovality);
			}else{
				isOriginal = true;
				ivOriginal.setImageResource(R.drawable.ovality3);
			}
		}
	}
	
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Because the count equals the array length, each position is below it, and the modulo
			// in the methods below gives back the position itself (for example 2 % 4 is 2).
			return photoList.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so an identity check
			// is enough to match a page to its view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager)container).addView(photoList[position % photoList.length], 0);
			} catch (Exception e) {
				// Any failure while adding the view is printed, and the same view is still
				// returned as the page key.
				System.out.println("异常是："+e.toString());
			}
			return photoList[position % photoList.length];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(photoList[position
					% photoList.length]);
		}

	}
	
	
	/**
	 *  点击返回键
	 */
	public void back(View view){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 *  加载图片  
	 */
	public void setImageByUrl(ImageView imageView, String imgUrl) {
		ImageLoader.getInstance(3, Type.LIFO).loadImage(imgUrl,
				imageView);
	}
}
