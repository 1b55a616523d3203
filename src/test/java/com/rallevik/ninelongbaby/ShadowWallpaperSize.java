package com.rallevik.ninelongbaby;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow needs android.app.wallpaper.WallpaperDescription (API 36), which the
 * SDK 35 android-all lacks, so Context.getWallpaperDesiredMinimumWidth() fails (InfromDetailsActivity and the doctor's and favourites' adapters call it). Registered for all tests in robolectric.properties.
 * This shadow takes its place and answers only the desired size.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperSize {

	@Implementation
	protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		return 0;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return 0;
	}
}
