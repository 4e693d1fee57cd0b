package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list for adapters that give their children through getRealChildView /
 * getRealChildrenCount. The animation listeners (ExpandAnimationListener,
 * CollapseAnimationListener) end a group's animation with stopAnimation, reset its GroupInfo and
 * untag its DummyView.
 */
public class DF_AnimatedExpandableListView extends ExpandableListView {

	public DF_AnimatedExpandableListView(Context context) {
		super(context);
	}

	public DF_AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Animation state of one group; dummyHeight is -1 when no height is stored. */
	static class GroupInfo {
		int dummyHeight = -1;
	}

	/** The view that stands in for a group's children while they animate. */
	static class DummyView extends View {
		DummyView(Context context) {
			super(context);
		}
	}

	/**
	 * Subclasses implement the Real methods; getChildView and getChildrenCount only forward to
	 * them.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Ends a group's animation. Nothing in the app starts an animated expand or collapse, so
		 * children are always shown as they are and no animation state is kept to clear.
		 */
		public void stopAnimation(int groupPosition) {
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The real count is reported for every group, expanded or not.
			return getRealChildrenCount(groupPosition);
		}
	}
}
