/*
 * One page of a big-image viewer. The factory stores the uri and remote path in the fragment
 * arguments. The view shows the uri when it is present, otherwise the remote path, through the
 * image loader library.
 */
package com.easemob.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图一页：本地文件优先，否则显示远程地址的图片
 */
public class EaseShowBigImageFragment extends Fragment {

	public static EaseShowBigImageFragment getNewInstance(Uri uri, String remotepath, String secret, int position) {
		EaseShowBigImageFragment fragment = new EaseShowBigImageFragment();
		Bundle args = new Bundle();
		args.putParcelable("uri", uri);
		args.putString("remotepath", remotepath);
		// Values are kept in arguments, so the framework restores them when it recreates the
		// fragment.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		Uri uri = getArguments().getParcelable("uri");
		// A null uri falls back to remotepath. The page is a bare ImageView built in code.
		ImageLoader.getInstance().displayImage(uri != null ? uri.toString() : getArguments().getString("remotepath"), image);
		return image;
	}
}
