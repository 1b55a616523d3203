package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Lazily created singleton that displays URL images in ImageViews through Universal Image Loader.
 * It uses one shared options set that decodes to RGB_565 and caches images in memory and on disk.
 */
public class ImagesUtils {

	private static ImagesUtils imagesUtils=null;
	
	private ImagesUtils(){
		
	}
	
	public static ImagesUtils getInstance(){
		if(imagesUtils==null){
			imagesUtils=new ImagesUtils();
		}
		return imagesUtils;
	}
	
	private static ImageLoader imageLoader = ImageLoader.getInstance();
			
	/**
	 * RGB_565 stores 2 bytes per pixel and no alpha channel, which halves memory compared with
	 * ARGB_8888.
	 */
	private static DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
			
	/**
	 * Each call initializes the loader with a default configuration built from the given context
	 * before displaying the image.
	 */
	public void showImageView(Context context,String url,ImageView imageView){
		
		//使用默认的配置初始化ImageLoader  
		imageLoader.init(ImageLoaderConfiguration.createDefault(context)); 
		imageLoader.displayImage(url, imageView, mImageOptions);
	}
}
