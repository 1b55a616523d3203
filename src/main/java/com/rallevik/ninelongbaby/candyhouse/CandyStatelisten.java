/*
 * Callback contract for refreshing the candy count, switching the current tab and reading the
 * count.
 */
package com.rallevik.ninelongbaby.candyhouse;

public interface CandyStatelisten {
	void onUpdateCandyCount();
	void setCandyCurrpage(int page);
	String getCandyCount();
}
