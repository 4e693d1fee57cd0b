/*
 * Per-item click handler for the waterfall adapter: a set item click listener takes priority and
 * gets the position; only when it is null does the vote listener, if set, open the goods detail.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

class VoteWaterfallClickListener implements View.OnClickListener{
    private final int position;
    final VoteWaterfalllAdapter adapter;

    VoteWaterfallClickListener(VoteWaterfalllAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(position);
        else {
            // Passes the goods id and its status for the clicked position.
            if (adapter.voteListener != null)
                adapter.voteListener.openGoodsDetail(adapter.images.get(position).goods_info.goods_id, adapter.images.get(position).goods_info.status);
        }
    }
}
