/*
 * Caches a grid cell's views so the adapter looks them up once per inflated cell.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ItemViewHolder {
    public NetworkImageView image;
    public TextView name,presentPrice,oldPrice,saleLabel;
}
