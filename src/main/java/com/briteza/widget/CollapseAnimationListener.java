/*
 * Animation listener that finishes a group collapse in a DF_AnimatedExpandableListView once the
 * collapse animation ends. It stops the adapter's animation for the group, collapses the group in
 * the list, refreshes the adapter, then resets the group's dummy height to -1 and the dummy view's
 * tag to 0.
 */
package com.briteza.widget;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {
    final DF_AnimatedExpandableListView.AnimatedExpandableListAdapter adapter;
    private final int groupPosition;
    private final ExpandableListView expandableListView;
    private final DF_AnimatedExpandableListView.GroupInfo groupInfo;
    private final DF_AnimatedExpandableListView.DummyView dummyView;

    CollapseAnimationListener(DF_AnimatedExpandableListView.AnimatedExpandableListAdapter adapter, int groupPos, ExpandableListView expListView, DF_AnimatedExpandableListView.GroupInfo groupInfo, DF_AnimatedExpandableListView.DummyView dummy) {
        this.adapter = adapter;
        groupPosition = groupPos;
        expandableListView = expListView;
        this.groupInfo = groupInfo;
        dummyView = dummy;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);
        // The list collapses the group only after the animation has ended, so the group stays
        // expanded in the list while it animates.
        expandableListView.collapseGroup(groupPosition);
        adapter.notifyDataSetChanged();
        groupInfo.dummyHeight = -1;
        dummyView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
