/*
 * Drives a two-level expandable list of expert question categories. Each OneStatusEntityExpertAsk
 * is a group header showing its type name, and an expanded group holds a single child row with a
 * five-column grid of its second-level labels. getGridViewAdapter builds the grid's data by
 * turning the group's TwoStatusEntityExpertAsk list into SimpleAdapter maps. Tapping a grid cell
 * looks the label up again by group and cell position and opens ExpertQuintessenceActivity with
 * its label id.
 */
package com.rallevik.ninelongbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.bean.OneStatusEntityExpertAsk;
import com.rallevik.ninelongbaby.bean.TwoStatusEntityExpertAsk;
import com.rallevik.ninelongbaby.commun.ExpertQuintessenceActivity;
import com.rallevik.ninelongbaby.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertAskExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<OneStatusEntityExpertAsk> oneList;
	private LayoutInflater inflater = null;

	public ExpertAskExpandAdapter(Context context,
			List<OneStatusEntityExpertAsk> oneList) {
		this.oneList = oneList;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context =context;
	}

	@Override
	public int getGroupCount() {
		return oneList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group exposes one child, the whole label grid, whenever its label list exists, even if
		// that list is empty. A null list gives no child, so getChildView and the grid builder are
		// reached only for non-null lists.
		if (oneList.get(groupPosition).getTwoList() == null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return oneList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is always 0 here, so this returns the group's first label rather than the
		// grid.
		return oneList.get(groupPosition).getTwoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The holder is never stored in the tag, so the name view is looked up again on every
		// call, for new and recycled views alike.
		GroupViewHolder holder = new GroupViewHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.one_status_item_expert, null);
		}

		holder.groupName = (TextView) convertView
				.findViewById(R.id.one_status_name);
		holder.groupName.setText(oneList.get(groupPosition).getTypename()
				.toString());

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The passed convertView is ignored: each call inflates a fresh grid layout and builds a
		// new SimpleAdapter.
		LayoutInflater	inflater = ((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = inflater.inflate(R.layout.expert_gridview, null);
		MyGridView itemGridView = (MyGridView) view
		.findViewById(R.id.expert_gridView);
		itemGridView.setNumColumns(5);
		itemGridView.setGravity(Gravity.CENTER);
		itemGridView.setHorizontalSpacing(10);
		itemGridView.setVerticalSpacing(8);
		itemGridView.setAdapter(getGridViewAdapter(groupPosition));
		
		if (itemGridView != null) {
			itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The cell position indexes the same label list the grid was built from, so
					// cell 3 opens the label at index 3.
					TwoStatusEntityExpertAsk child =oneList.get(groupPosition).getTwoList().get(position);
					String labelId =child.getLabelId();
					Intent intent =new Intent(context,ExpertQuintessenceActivity.class);
					// The receiving activity reads the label id under the "label" extra.
					intent.putExtra("label", labelId);
					context.startActivity(intent);
				}
				
			});
		}
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView groupName;
	}

	private SimpleAdapter getGridViewAdapter(int groupPostion) {
		// Each label becomes one map with its name under "itemText", which the SimpleAdapter binds
		// to the two_status_name text view of each cell.
		ArrayList<HashMap<String, Object>> sourceList = new ArrayList<HashMap<String, Object>>();
		List<TwoStatusEntityExpertAsk> twoList = oneList.get(groupPostion).getTwoList();
		for (TwoStatusEntityExpertAsk twoitem : twoList) {
			HashMap<String, Object> tempHashMap = new HashMap<String, Object>();

			tempHashMap.put("itemText", twoitem.getLabelName());

			sourceList.add(tempHashMap);
		}

		SimpleAdapter simperAdapter = new SimpleAdapter(context,
				sourceList, R.layout.two_status_item_expert, new String[] {
				"itemText" }, new int[] { R.id.two_status_name });

		return simperAdapter;
	}
	

}
