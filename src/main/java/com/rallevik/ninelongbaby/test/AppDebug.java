/*
 * Android instrumentation test case class whose only method, main, is empty.
 */
package com.rallevik.ninelongbaby.test;

import android.test.AndroidTestCase;

public class AppDebug extends AndroidTestCase {

    public void main() {
    }
}
