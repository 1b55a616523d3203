/*
 * Renders a list where each row shows one group of items, looked up in lmap under the row position
 * written as a decimal string. getView picks a layout by the group's size (2 to 6), fills one
 * image and one caption per item, and sets a row title from pmap using the first item's
 * archivesPlateId. A row with no group, or with a size outside 2 to 6, gets the footer layout
 * instead. Each image with a non-blank content string is loaded through Universal Image Loader,
 * tagged with that string and given the shared listener. Tapping that image opens
 * ExpertReCommendQuestionListActivity with the string as the "path" extra.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.Plate;
import com.rallevik.ninelongbaby.beans.Item;
import com.rallevik.ninelongbaby.commun.ExpertReCommendQuestionListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevelopShowAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Reassigned at the start of every getView call to the group being drawn, so it only holds
	 * meaningful data during that call. The initial empty list is replaced before any read in the
	 * shown code.
	 */
	private List<Item> newlist =new ArrayList<Item>();
	List<Plate> list;
	/**
	 * Maps an archives plate id to the title text shown at the top of a row. Only the first item's
	 * plate id in each group is looked up here.
	 */
	private Map<String, String> pmap;
	/**
	 * Keys are row positions as strings ("0", "1", ...), values are the items of that row. Because
	 * getCount returns lmap.size() and getView looks up position + "", keys must run contiguously
	 * from "0". With keys "0", "2", "3", for example, size is 3: position 1 gets the footer and
	 * "3" is never reached.
	 */
	private Map<String, List<Item>> lmap;
	Plate pt;
	String archivesId;
	boolean issuccess;
	
	/**
	 * Keeps the references exactly as passed in, so the adapter reads whatever the caller's maps
	 * hold at the moment each row is drawn.
	 */
	public DevelopShowAdapter(Context context, List<Plate> plist,Map<String, String> pmap, Map<String, List<Item>> lmap) {
		this.context = context;
		this.list = plist;
		this.pmap = pmap;
		this.lmap = lmap;
		
	}

	/**
	 * One listener instance serves every image in every row. It reads all it needs from the
	 * clicked view's tag, so it keeps no per-row state of its own.
	 */
	ItemClicklistener icl = new ItemClicklistener();

	/**
	 * Row count is the number of groups in lmap, not the size of the plate list.
	 */
	@Override
	public int getCount() {
		return lmap.size();
	}

	/**
	 * Returns the List<Item> stored under the position's string key; position 2 looks up "2".
	 * Returns null when that key is absent.
	 */
	@Override
	public Object getItem(int position) {
		return lmap.get(position + "");
	}

	/**
	 * The position doubles as the stable id, since rows have no other identifier here.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds every row from scratch with View.inflate and never reuses convertView, so each call
	 * starts from a fresh view with no leftover images, tags or listeners. The group size decides
	 * the layout: 2 uses grow_show_list_item1, 3 uses grow_show_list_item3_3, 4 uses
	 * grow_show_list_item4_4, 5 uses grow_show_list_item5_5 and 6 uses grow_show_list_item2_6.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Converts the int position to the map key, e.g. 0 becomes "0".
		String posit = position + "";
		// Stored in the field before the null check below, so for a missing key newlist becomes
		// null. The footer is then returned before newlist is read.
		this.newlist = lmap.get(posit);

		// Only the else branch matters here: a missing group returns early. A present group falls
		// through to the size dispatch below.
		if (lmap.get(posit) != null) {
			Log.i("", "");
		} else {
			// Placeholder row for a position that has no group in lmap.
			view = View.inflate(context, R.layout.listview_footer, null);

			return view;
		}

		// Each branch reads exactly size elements, indices 0 to size - 1. That way each index it
		// touches exists for the group that reached it.
		if (lmap.get(posit).size() == 2) {
			view = View.inflate(context, R.layout.grow_show_list_item1, null);
			TextView grow2_title = (TextView) view.findViewById(R.id.growing_titile);
			ImageView grow2_pic01 = (ImageView) view.findViewById(R.id.grow2_pic01);
			ImageView grow2_pic02 = (ImageView) view.findViewById(R.id.grow2_pic02);
			TextView grow2_text01 = (TextView) view.findViewById(R.id.grow2_text01);
			TextView grow2_text02 = (TextView) view.findViewById(R.id.grow2_text02);

			// Slot rule used for every image: a non-null content string that is not blank after
			// trim is loaded as the image source. The untrimmed string is also stored as the
			// view's tag, and the view is made clickable. Otherwise the slot shows drawable aa and
			// gets no listener.
			if (newlist.get(0).getContent() != null
					&& newlist.get(0).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(0).getContent(), grow2_pic01);
				grow2_pic01.setTag(newlist.get(0).getContent());
				grow2_pic01.setOnClickListener(icl);
			} else {
				// No tag or listener is set in this case, so tapping a placeholder image does
				// nothing.
				grow2_pic01.setImageResource(R.drawable.aa);
			}
			if (newlist.get(1).getContent() != null
					&& newlist.get(1).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(1).getContent(), grow2_pic02);
				grow2_pic02.setTag(newlist.get(1).getContent());
				grow2_pic02.setOnClickListener(icl);
			} else {
				grow2_pic02.setImageResource(R.drawable.aa);
			}
			// Captions come from remarks, trimmed. A null or blank remark leaves whatever text the
			// layout defines.
			if (newlist.get(0).getRemarks() != null
					&& newlist.get(0).getRemarks().trim().length() > 0) {
				grow2_text01.setText(newlist.get(0).getRemarks().trim());
			}
			if (newlist.get(1).getRemarks() != null
					&& newlist.get(1).getRemarks().trim().length() > 0) {
				grow2_text02.setText(newlist.get(1).getRemarks().trim());
			}
			// The title is looked up by the first item's plate id only. If pmap has no entry for
			// it, or the entry is blank, the layout's default title text stays.
			if (pmap.get(newlist.get(0).getArchivesPlateId()) != null
					&& pmap.get(newlist.get(0).getArchivesPlateId()).trim().length() > 0) {
				grow2_title.setText(pmap.get(newlist.get(0).getArchivesPlateId()));
			}

		} else if (lmap.get(posit).size() == 3) {
			view = View.inflate(context, R.layout.grow_show_list_item3_3, null);
			TextView grow3_title = (TextView) view.findViewById(R.id.growing_titile);
			ImageView grow3_pic01 = (ImageView) view.findViewById(R.id.grow3_pic01);
			ImageView grow3_pic02 = (ImageView) view.findViewById(R.id.grow3_pic02);
			ImageView grow3_pic03 = (ImageView) view.findViewById(R.id.grow3_pic03);
			TextView grow3_text01 = (TextView) view.findViewById(R.id.grow3_text01);
			TextView grow3_text02 = (TextView) view.findViewById(R.id.grow3_text02);
			TextView grow3_text03 = (TextView) view.findViewById(R.id.grow3_text03);

			// Same load-tag-listen rule as the two-item row; blank content falls back to drawable
			// aa.
			if (newlist.get(0).getContent() != null
					&& newlist.get(0).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(0).getContent(), grow3_pic01);
				grow3_pic01.setTag(newlist.get(0).getContent());
				grow3_pic01.setOnClickListener(icl);
			} else {
				grow3_pic01.setImageResource(R.drawable.aa);
			}
			if (newlist.get(1).getContent() != null
					&& newlist.get(1).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(1).getContent(), grow3_pic02);
				grow3_pic02.setTag(newlist.get(1).getContent());
				grow3_pic02.setOnClickListener(icl);
			} else {
				grow3_pic02.setImageResource(R.drawable.aa);
			}
			if (newlist.get(2).getContent() != null
					&& newlist.get(2).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(2).getContent(), grow3_pic03);
				grow3_pic03.setTag(newlist.get(2).getContent());
				grow3_pic03.setOnClickListener(icl);
			} else {
				grow3_pic03.setImageResource(R.drawable.aa);
			}
			// Remarks for the three slots, each trimmed and skipped when null or blank.
			if (newlist.get(0).getRemarks() != null
					&& newlist.get(0).getRemarks().trim().length() > 0) {
				grow3_text01.setText(newlist.get(0).getRemarks().trim());
			}
			if (newlist.get(1).getRemarks() != null
					&& newlist.get(1).getRemarks().trim().length() > 0) {
				grow3_text02.setText(newlist.get(1).getRemarks().trim());
			}
			if (newlist.get(2).getRemarks() != null
					&& newlist.get(2).getRemarks().trim().length() > 0) {
				grow3_text03.setText(newlist.get(2).getRemarks().trim());
			}
			// Title again comes from the first item's plate id through pmap.
			if (pmap.get(newlist.get(0).getArchivesPlateId()) != null
					&& pmap.get(newlist.get(0).getArchivesPlateId()).trim().length() > 0) {
				grow3_title.setText(pmap.get(newlist.get(0).getArchivesPlateId()));
			}
		} else if (lmap.get(posit).size() == 4) {
			view = View.inflate(context, R.layout.grow_show_list_item4_4, null);
			TextView grow4_title = (TextView) view.findViewById(R.id.growing_titile);
			ImageView grow4_pic01 = (ImageView) view.findViewById(R.id.grow4_pic01);
			ImageView grow4_pic02 = (ImageView) view.findViewById(R.id.grow4_pic02);
			ImageView grow4_pic03 = (ImageView) view.findViewById(R.id.grow4_pic03);
			ImageView grow4_pic04 = (ImageView) view.findViewById(R.id.grow4_pic04);
			TextView grow4_text01 = (TextView) view.findViewById(R.id.grow4_text01);
			TextView grow4_text02 = (TextView) view.findViewById(R.id.grow4_text02);
			TextView grow4_text03 = (TextView) view.findViewById(R.id.grow4_text03);
			TextView grow4_text04 = (TextView) view.findViewById(R.id.grow4_text04);

			if (newlist.get(0).getContent() != null
					&& newlist.get(0).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(0).getContent(), grow4_pic01);
				grow4_pic01.setTag(newlist.get(0).getContent());
				grow4_pic01.setOnClickListener(icl);
			} else {
				grow4_pic01.setImageResource(R.drawable.aa);
			}
			if (newlist.get(1).getContent() != null
					&& newlist.get(1).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(1).getContent(), grow4_pic02);
				grow4_pic02.setTag(newlist.get(1).getContent());
				grow4_pic02.setOnClickListener(icl);
			} else {
				grow4_pic02.setImageResource(R.drawable.aa);
			}
			if (newlist.get(2).getContent() != null
					&& newlist.get(2).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(2).getContent(), grow4_pic03);
				grow4_pic03.setTag(newlist.get(2).getContent());
				grow4_pic03.setOnClickListener(icl);
			} else {
				grow4_pic03.setImageResource(R.drawable.aa);
			}
			if (newlist.get(3).getContent() != null
					&& newlist.get(3).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(3).getContent(), grow4_pic04);
				grow4_pic04.setTag(newlist.get(3).getContent());
				grow4_pic04.setOnClickListener(icl);
			} else {
				grow4_pic04.setImageResource(R.drawable.aa);
			}

			// Captions for four slots; a blank remark leaves that slot's layout text unchanged.
			if (newlist.get(0).getRemarks() != null
					&& newlist.get(0).getRemarks().trim().length() > 0) {
				grow4_text01.setText(newlist.get(0).getRemarks().trim());
			}
			if (newlist.get(1).getRemarks() != null
					&& newlist.get(1).getRemarks().trim().length() > 0) {
				grow4_text02.setText(newlist.get(1).getRemarks().trim());
			}
			if (newlist.get(2).getRemarks() != null
					&& newlist.get(2).getRemarks().trim().length() > 0) {
				grow4_text03.setText(newlist.get(2).getRemarks().trim());
			}
			if (newlist.get(3).getRemarks() != null
					&& newlist.get(3).getRemarks().trim().length() > 0) {
				grow4_text04.setText(newlist.get(3).getRemarks().trim());
			}

			// Row title for the four-item layout, from pmap keyed by item 0's plate id.
			if (pmap.get(newlist.get(0).getArchivesPlateId()) != null
					&& pmap.get(newlist.get(0).getArchivesPlateId()).trim().length() > 0) {
				grow4_title.setText(pmap.get(newlist.get(0).getArchivesPlateId()));
			}
		} else if (lmap.get(posit).size() == 5) {
			view = View.inflate(context, R.layout.grow_show_list_item5_5, null);
			TextView grow5_title = (TextView) view.findViewById(R.id.growing_titile);
			ImageView grow5_pic01 = (ImageView) view.findViewById(R.id.grow5_pic01);
			ImageView grow5_pic02 = (ImageView) view.findViewById(R.id.grow5_pic02);
			ImageView grow5_pic03 = (ImageView) view.findViewById(R.id.grow5_pic03);
			ImageView grow5_pic04 = (ImageView) view.findViewById(R.id.grow5_pic04);
			ImageView grow5_pic05 = (ImageView) view.findViewById(R.id.grow5_pic05);
			TextView grow5_text01 = (TextView) view.findViewById(R.id.grow5_text01);
			TextView grow5_text02 = (TextView) view.findViewById(R.id.grow5_text02);
			TextView grow5_text03 = (TextView) view.findViewById(R.id.grow5_text03);
			TextView grow5_text04 = (TextView) view.findViewById(R.id.grow5_text04);
			TextView grow5_text05 = (TextView) view.findViewById(R.id.grow5_text05);

			if (newlist.get(0).getContent() != null
					&& newlist.get(0).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(0).getContent(), grow5_pic01);
				grow5_pic01.setTag(newlist.get(0).getContent());
				grow5_pic01.setOnClickListener(icl);
			} else {
				grow5_pic01.setImageResource(R.drawable.aa);
			}
			if (newlist.get(1).getContent() != null
					&& newlist.get(1).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(1).getContent(), grow5_pic02);
				grow5_pic02.setTag(newlist.get(1).getContent());
				grow5_pic02.setOnClickListener(icl);
			} else {
				grow5_pic02.setImageResource(R.drawable.aa);
			}
			if (newlist.get(2).getContent() != null
					&& newlist.get(2).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(2).getContent(), grow5_pic03);
				grow5_pic03.setTag(newlist.get(2).getContent());
				grow5_pic03.setOnClickListener(icl);
			} else {
				grow5_pic03.setImageResource(R.drawable.aa);
			}

			if (newlist.get(3).getContent() != null
					&& newlist.get(3).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(3).getContent(), grow5_pic04);
				grow5_pic04.setTag(newlist.get(3).getContent());
				grow5_pic04.setOnClickListener(icl);
			} else {
				grow5_pic04.setImageResource(R.drawable.aa);
			}

			if (newlist.get(4).getContent() != null
					&& newlist.get(4).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(4).getContent(), grow5_pic05);
				grow5_pic05.setTag(newlist.get(4).getContent());
				grow5_pic05.setOnClickListener(icl);
			} else {
				grow5_pic05.setImageResource(R.drawable.aa);
			}

			// Captions for the five slots, trimmed when present.
			if (newlist.get(0).getRemarks() != null
					&& newlist.get(0).getRemarks().trim().length() > 0) {
				grow5_text01.setText(newlist.get(0).getRemarks().trim());
			}
			if (newlist.get(1).getRemarks() != null
					&& newlist.get(1).getRemarks().trim().length() > 0) {
				grow5_text02.setText(newlist.get(1).getRemarks().trim());
			}
			if (newlist.get(2).getRemarks() != null
					&& newlist.get(2).getRemarks().trim().length() > 0) {
				grow5_text03.setText(newlist.get(2).getRemarks().trim());
			}
			if (newlist.get(3).getRemarks() != null
					&& newlist.get(3).getRemarks().trim().length() > 0) {
				grow5_text04.setText(newlist.get(3).getRemarks().trim());
			}
			if (newlist.get(4).getRemarks() != null
					&& newlist.get(4).getRemarks().trim().length() > 0) {
				grow5_text05.setText(newlist.get(4).getRemarks().trim());
			}
			// Title for the five-item layout, looked up the same way.
			if (pmap.get(newlist.get(0).getArchivesPlateId()) != null
					&& pmap.get(newlist.get(0).getArchivesPlateId()).trim().length() > 0) {
				grow5_title.setText(pmap.get(newlist.get(0).getArchivesPlateId()));
			}
		} else if (lmap.get(posit).size() == 6) {
			view = View.inflate(context, R.layout.grow_show_list_item2_6, null);
			TextView grow6_title = (TextView) view.findViewById(R.id.growing_titile);
			ImageView grow6_pic01 = (ImageView) view.findViewById(R.id.grow6_pic01);
			ImageView grow6_pic02 = (ImageView) view.findViewById(R.id.grow6_pic02);
			ImageView grow6_pic03 = (ImageView) view.findViewById(R.id.grow6_pic03);
			ImageView grow6_pic04 = (ImageView) view.findViewById(R.id.grow6_pic04);
			ImageView grow6_pic05 = (ImageView) view.findViewById(R.id.grow6_pic05);
			ImageView grow6_pic06 = (ImageView) view.findViewById(R.id.grow6_pic06);
			TextView grow6_text01 = (TextView) view.findViewById(R.id.grow6_text01);
			TextView grow6_text02 = (TextView) view.findViewById(R.id.grow6_text02);
			TextView grow6_text03 = (TextView) view.findViewById(R.id.grow6_text03);
			TextView grow6_text04 = (TextView) view.findViewById(R.id.grow6_text04);
			TextView grow6_text05 = (TextView) view.findViewById(R.id.grow6_text05);
			TextView grow6_text06 = (TextView) view.findViewById(R.id.grow6_text06);

			if (newlist.get(0).getContent() != null
					&& newlist.get(0).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(0).getContent(), grow6_pic01);
				grow6_pic01.setTag(newlist.get(0).getContent());
				grow6_pic01.setOnClickListener(icl);
			} else {
				grow6_pic01.setImageResource(R.drawable.aa);
			}
			if (newlist.get(1).getContent() != null
					&& newlist.get(1).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(1).getContent(), grow6_pic02);
				grow6_pic02.setTag(newlist.get(1).getContent());
				grow6_pic02.setOnClickListener(icl);
			} else {
				grow6_pic02.setImageResource(R.drawable.aa);
			}
			if (newlist.get(2).getContent() != null
					&& newlist.get(2).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(2).getContent(), grow6_pic03);
				grow6_pic03.setTag(newlist.get(2).getContent());
				grow6_pic03.setOnClickListener(icl);
			} else {
				grow6_pic03.setImageResource(R.drawable.aa);
			}
			if (newlist.get(3).getContent() != null
					&& newlist.get(3).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(3).getContent(), grow6_pic04);
				grow6_pic04.setTag(newlist.get(3).getContent());
				grow6_pic04.setOnClickListener(icl);
			} else {
				grow6_pic04.setImageResource(R.drawable.aa);
			}
			if (newlist.get(4).getContent() != null
					&& newlist.get(4).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(4).getContent(), grow6_pic05);
				grow6_pic05.setTag(newlist.get(4).getContent());
				grow6_pic05.setOnClickListener(icl);
			} else {
				grow6_pic05.setImageResource(R.drawable.aa);
			}

			if (newlist.get(5).getContent() != null
					&& newlist.get(5).getContent().trim().length() > 0) {
				ImageLoader.getInstance().displayImage(newlist.get(5).getContent(), grow6_pic06);
				grow6_pic06.setTag(newlist.get(5).getContent());
				grow6_pic06.setOnClickListener(icl);
			} else {
				grow6_pic06.setImageResource(R.drawable.aa);
			}
			// Captions for all six slots, trimmed when present.
			if (newlist.get(0).getRemarks() != null
					&& newlist.get(0).getRemarks().trim().length() > 0) {
				grow6_text01.setText(newlist.get(0).getRemarks().trim());
			}
			if (newlist.get(1).getRemarks() != null
					&& newlist.get(1).getRemarks().trim().length() > 0) {
				grow6_text02.setText(newlist.get(1).getRemarks().trim());
			}
			if (newlist.get(2).getRemarks() != null
					&& newlist.get(2).getRemarks().trim().length() > 0) {
				grow6_text03.setText(newlist.get(2).getRemarks().trim());
			}
			if (newlist.get(3).getRemarks() != null
					&& newlist.get(3).getRemarks().trim().length() > 0) {
				grow6_text04.setText(newlist.get(3).getRemarks().trim());
			}
			if (newlist.get(4).getRemarks() != null
					&& newlist.get(4).getRemarks().trim().length() > 0) {
				grow6_text05.setText(newlist.get(4).getRemarks().trim());
			}
			if (newlist.get(5).getRemarks() != null
					&& newlist.get(5).getRemarks().trim().length() > 0) {
				grow6_text06.setText(newlist.get(5).getRemarks().trim());
			}

			// Title for the six-item layout from item 0's plate id.
			if (pmap.get(newlist.get(0).getArchivesPlateId()) != null
					&& pmap.get(newlist.get(0).getArchivesPlateId()).trim().length() > 0) {
				grow6_title.setText(pmap.get(newlist.get(0).getArchivesPlateId()));
			}

		} else {
			view = View.inflate(context, R.layout.listview_footer, null);
		}

		// Every branch above assigns view exactly once before this point.
		return view;
	}

	/**
	 * Handles taps on row images. Only slots whose content was non-blank ever get this listener.
	 */
	private class ItemClicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the content string stored by getView, which was also used as the image
			// source.
			String i = (String) v.getTag();
			// Logs the tapped path under tag "rszmm" before acting on it.
			Log.i("rszmm", "-->" + i);
			// Tags are only set from non-blank content, so this check mainly stops a null tag from
			// starting the activity.
			if (i != null && !i.equals("")) {

				// Starts the activity from the adapter's stored context, on every qualifying tap.
				Intent intent = new Intent(context, ExpertReCommendQuestionListActivity.class);
				// Hands the image's content string to the new screen under the "path" key,
				// unchanged and untrimmed.
				intent.putExtra("path", i);
				context.startActivity(intent);
			}

		}

	}

}
