/*
 * Forwards a tap on a review's dislike button to the adapter's ReviewActionListener as a dislike
 * of that row's position.
 */
package com.briteza.module.module_comment;

import android.view.View;

class DislikeClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    private final int position;

    DislikeClickListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.actionListener.onLikeChanged(this.position, false);
    }
}
