// Stand-in for PinnedSectionListView (in the handmark package, not in the served pull-to-refresh
// library): only the members this app calls, written from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (view types the adapter calls pinned) stay at the top while
 * their section scrolls by; the next section pushes the previous one up.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		pinnedPosition = -1; // data or layout changed: rebuild the pinned row on the next draw
	}

	private boolean isPinned(ListAdapter adapter, PinnedSectionListAdapter pinned, int position) {
		int type = adapter.getItemViewType(position);
		return type >= 0 && pinned.isItemViewTypePinned(type);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		ListAdapter inner = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(inner instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) inner;
		int first = getFirstVisiblePosition();
		int section = -1;
		for (int p = Math.min(first, adapter.getCount() - 1); p >= 0; p--) {
			if (isPinned(adapter, pinned, p)) {
				section = p;
				break;
			}
		}
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (section != pinnedPosition) {
			int type = adapter.getItemViewType(section);
			pinnedView = adapter.getView(section, type == pinnedType ? pinnedView : null, this);
			pinnedType = type;
			pinnedPosition = section;
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		}
		int height = pinnedView.getHeight();
		int offset = 0;
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			View child = getChildAt(i);
			if (child.getTop() - getPaddingTop() >= height) {
				break;
			}
			if (isPinned(adapter, pinned, first + i)) {
				offset = child.getTop() - getPaddingTop() - height;
				break;
			}
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
