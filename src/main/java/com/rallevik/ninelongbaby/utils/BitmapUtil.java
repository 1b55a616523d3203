/*
 * Two bitmap helpers: one writes a bitmap to a JPEG file, the other converts dp to pixels.
 */
package com.rallevik.ninelongbaby.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class BitmapUtil {

	/** 把位图以 JPEG 存到 path，成功返回文件，失败为 null */
	public static File createFileByBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Compresses at JPEG quality 90. A false return from compress gives null, and the
			// finally block still closes the stream.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	public static int dip2pix(Context context, float dip) {
		// Adding 0.5 before truncating rounds the result: 3 dip at density 1.5 is 4.5, which
		// becomes 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
