/*
 * Shows the media entries of one item in a ListView through ContentListAdapter, or an empty view
 * when the list is null or empty. The list is passed to the constructor, stored in the arguments
 * and read back in onCreate, so a fragment re-created by the system gets it again. A row tap
 * selects that row, keeps its file name and, on the host ContantDetailsActivity, registers a
 * change listener that sets that file as path and restarts playback, then calls startVideo.
 */
package com.rallevik.ninelongbaby.parentkidclub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.adapter.ContentListAdapter;
import com.rallevik.ninelongbaby.beans.CmsVideoAudio;

import java.io.Serializable;
import java.util.List;

/**
 * 内容列表
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ContentListFragmet extends Fragment implements
		AdapterView.OnItemClickListener {
	private ListView content_list;
	private View view;
	private ContantDetailsActivity activity;
	private String fileName;
	private FrameLayout empty;
	private List<CmsVideoAudio> list;
	Context context;

	// The system uses this no-argument constructor when it re-creates the fragment; the list then
	// comes only from the saved arguments.
	public ContentListFragmet() {
	}

	// Data arrives through the constructor, which is why the ValidFragment lint check is
	// suppressed; the list also goes into the arguments, which a re-created fragment gets back.
	@SuppressLint("NewApi")
	public ContentListFragmet(Context context, List<CmsVideoAudio> cmsVideoAudios) {
		super();
		this.context = context;
		this.list = cmsVideoAudios;
		Bundle args = new Bundle();
		// The cast needs a Serializable list such as ArrayList; any other list type throws
		// ClassCastException here.
		args.putSerializable("list", (Serializable) cmsVideoAudios);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context becomes the attached activity, since a re-created fragment did not get one from
		// the constructor, and the list is re-read from the arguments.
		context = getActivity();
		list = (List<CmsVideoAudio>) getArguments().getSerializable("list");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ContantDetailsActivity) {
			activity = (ContantDetailsActivity) activity;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.content_list, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Rows and the click listener are set only for a non-empty list; otherwise the list is
		// hidden and the empty frame is shown.
		if (list != null && list.size() > 0) {
			content_list.setAdapter(new ContentListAdapter(context, list));
			initListener();
			if (list.size() >= 1) {
				content_list.setSelection(0);
			}
		} else {
			content_list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}

	}

	private void initListener() {
		content_list.setOnItemClickListener(this);
	}

	private void initView() {
		content_list = (ListView) view.findViewById(R.id.content_list);
		empty = (FrameLayout) view.findViewById(R.id.empty);

	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		content_list.setSelection(position);
		// position indexes the same list the adapter was given.
		CmsVideoAudio cVideoAudio = list.get(position);
		fileName = cVideoAudio.getFileName();
		// The host must be ContantDetailsActivity, or this cast throws.
		activity = (ContantDetailsActivity) this.getActivity();
		activity.setOnVeidoChangeListener(new ContantDetailsActivity.OnVeidoChangeListener() {
			@Override
			public void VeidoChange() {
				activity.setPath(fileName);
				activity.startVideo();
			}
		});
		activity.startVideo();
	}
}
