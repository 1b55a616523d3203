/*
 * Binds a subclass's fields to a SharedPreferences file named by getIdentifer. The constructor
 * loads the file at once, and save and clear write or remove through the subclass hooks; each step
 * is skipped when the identifier is null.
 */
package com.rallevik.ninelongbaby.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseSpStorage implements ISpStorage {

	protected Context mContext;

	public BaseSpStorage(Context context)
	{
		this.mContext = context;
		// This runs before any subclass field initializers, so a subclass field with an
		// initializer would overwrite what getData loaded.
		load();
	}

	protected void load() {

			if(this != null && getIdentifer() != null ) 
			{
				getData(getSharedPreferences());
			}
		
	}
	
	public void save()
	{
		
			if(this != null && getIdentifer() != null) 
			{
				saveData(getSharedPreferences());
			}

	}
	
	public void clear()
	{
		if(this != null && getIdentifer() != null) 
		{
			clearData(getSharedPreferences());
		}


	}
	
	private SharedPreferences getSharedPreferences()
	{
		return mContext.getSharedPreferences(getIdentifer(),0);
	}
}
