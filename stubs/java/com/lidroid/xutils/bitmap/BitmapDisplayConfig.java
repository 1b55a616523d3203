// Stand-in for the xUtils 2 library: only the members this app calls, written from its callers.
package com.lidroid.xutils.bitmap;

/** The display settings handed to the load callbacks; the app reads none of them. */
public class BitmapDisplayConfig {
}
