// Stand-in for the EaseMob IM SDK 2.x: where chat files are kept on the device.
package com.easemob.util;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	/** The image folder: under the app's files once EMChat is initialised, else on external storage. */
	public File getImagePath() {
		Context c = EMChat.getInstance().getAppContext();
		File base = c == null ? new File(Environment.getExternalStorageDirectory(), "easemob") : c.getExternalFilesDir(null);
		if (base == null) {
			base = c.getFilesDir();
		}
		return new File(base, "image");
	}
}
