// Stand-in for Vitamio (a native video player that cannot be had here): only the members this app calls, written from its callers.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/** The stand-in plays through the platform's player and needs no native libraries. */
	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
