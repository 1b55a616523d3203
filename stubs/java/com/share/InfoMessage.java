// Stand-in for the share helper com.share.InfoMessage: only the members this app calls, written from its callers.
package com.share;

import android.content.Context;
import android.widget.Toast;

public class InfoMessage {

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
