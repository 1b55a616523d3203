package com.rallevik.ninelongbaby.mybaby;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18's own WallpaperManager shadow needs an API 36 class that android-all 15 lacks;
 * MyFavoriteAdapter only asks the wallpaper's minimum size.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

	@Implementation
	protected int getDesiredMinimumWidth() {
		return 0;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return 0;
	}
}
