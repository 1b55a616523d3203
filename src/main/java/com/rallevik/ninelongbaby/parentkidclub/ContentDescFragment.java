/*
 * Shows a description text in a single TextView. The two-argument constructor also puts the text
 * into the fragment arguments, and onCreateView reads it back from there. The text therefore
 * survives the system re-creating the fragment through the empty constructor.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;

/**
 * 内容简介 (ContantDetailsActivity 的"详情"页)
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ContentDescFragment extends Fragment {
	private String desc;

	public ContentDescFragment() {
	}

	public ContentDescFragment(Context context, String desc) {
		this.desc = desc;
		Bundle args = new Bundle();
		args.putString("desc", desc);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs arguments: a fragment made with the empty constructor and given none fails here.
		desc = getArguments().getString("desc");
		View view = inflater.inflate(R.layout.content_desc, container, false);
		((TextView) view.findViewById(R.id.desc_content)).setText(desc);
		return view;
	}
}
