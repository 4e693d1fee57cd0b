/*
 * Holds the image and name views of one waterfall cell, so recycled views skip repeated lookups.
 */
package com.briteza.module.module_style_gallery;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ItemHolder{
	public NetworkImageView image;
	public TextView name;
}
