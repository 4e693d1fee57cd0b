package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Holds the views of one vote list item.
 */
class VoteViewHolder {
    public TextView nameText;
    public TextView countText;
    /**
     * Shows the item image, loaded from the network.
     */
    public NetworkImageView image;
    public View root;
}
