// Stand-in for android.test.AndroidTestCase (Android's test base library, absent from android-all): only what test/AppDebug uses, i.e. the class itself.
package android.test;

public class AndroidTestCase {
}
