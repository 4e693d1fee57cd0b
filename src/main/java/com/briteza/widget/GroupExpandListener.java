/*
 * Expand listener that, when the second-to-last group of a DF_ExpandableListView opens, selects
 * that group's first child; with 6 groups this happens for group 4.
 */
package com.briteza.widget;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DF_ExpandableListView listView;

    GroupExpandListener(DF_ExpandableListView myExpandableListView) {
        listView = myExpandableListView;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition == listView.getExpandableListAdapter().getGroupCount() - 2) {
            listView.setSelectedChild(groupPosition, 0,
                    true);
        }
    }
}
