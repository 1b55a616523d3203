/*
 * Empty FragmentActivity base class that adds nothing to its parent.
 */
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
