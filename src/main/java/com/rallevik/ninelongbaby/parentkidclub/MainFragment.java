/*
 * Builds a tab strip over a ViewPager whose pages come from a TabPageIndicatorApater made from
 * parallel titles and ids arrays. The arrays are kept in the fragment arguments, and onCreateView
 * always reloads them from there. A fragment re-created by the system therefore shows the same
 * tabs.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevik.ninelongbaby.R;
import com.viewpagerindicator.mine.TabPageIndicator;

/**
 * 子栏目页签：一个栏目的子栏目名做标签，每页是该子栏目的内容列表 (TabPageIndicatorApater 的 ItemFragment)
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment {
	private FragmentManager fm;
	private String[] titles, ids;

	public MainFragment() {
	}

	/** titles and ids also go into the arguments; a re-created fragment gets them back and takes its own manager, the activity's, as fm. */
	public MainFragment(FragmentManager fm, String[] titles, String[] ids) {
		this.fm = fm;
		this.titles = titles;
		this.ids = ids;
		Bundle args = new Bundle();
		args.putStringArray("titles", titles);
		args.putStringArray("ids", ids);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The empty constructor leaves fm null, and the system uses that constructor when it
		// re-creates the fragment.
		if (fm == null) {
			fm = getFragmentManager();
		}
		titles = getArguments().getStringArray("titles");
		ids = getArguments().getStringArray("ids");
		View view = inflater.inflate(R.layout.main_fragment, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.main_pager);
		// A new adapter and indicator are set up on every onCreateView, and the pager gets its
		// adapter before the indicator is tied to it.
		pager.setAdapter(new TabPageIndicatorApater(fm, titles, ids));
		((TabPageIndicator) view.findViewById(R.id.main_indicator)).setViewPager(pager);
		return view;
	}
}
