// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
