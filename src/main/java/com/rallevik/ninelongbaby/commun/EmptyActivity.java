/*
 * Activity subclass with no members of its own, so all behavior is inherited from Activity.
 */
package com.rallevik.ninelongbaby.commun;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
