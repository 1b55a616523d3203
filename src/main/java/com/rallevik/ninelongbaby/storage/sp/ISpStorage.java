/*
 * The hooks a store supplies: its preferences file name, and how to write, read and remove its
 * keys.
 */
package com.rallevik.ninelongbaby.storage.sp;

import android.content.SharedPreferences;

public interface ISpStorage {
	
	String getIdentifer();
	
	void saveData(SharedPreferences sp);
	
	void getData(SharedPreferences sp);

	void clearData(SharedPreferences sp);
}
