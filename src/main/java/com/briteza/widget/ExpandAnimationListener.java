/*
 * Animation listener that finishes a group expansion in a DF_AnimatedExpandableListView: when the
 * animation ends it stops the adapter's animation for the group, refreshes the adapter and resets
 * the dummy view's tag to 0.
 */
package com.briteza.widget;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final DF_AnimatedExpandableListView.AnimatedExpandableListAdapter adapter;
    private final int groupPosition;
    private final DF_AnimatedExpandableListView.DummyView dummyView;

    ExpandAnimationListener(DF_AnimatedExpandableListView.AnimatedExpandableListAdapter adapter, int groupPos, DF_AnimatedExpandableListView.DummyView dummy) {
        this.adapter = adapter;
        groupPosition = groupPos;
        dummyView = dummy;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unlike the collapse case, the list's group state and the group info are left untouched
        // here.
        adapter.stopAnimation(groupPosition);
        adapter.notifyDataSetChanged();
        dummyView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
