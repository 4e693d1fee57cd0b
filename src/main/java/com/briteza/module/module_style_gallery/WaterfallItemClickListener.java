package com.briteza.module.module_style_gallery;

import android.content.Intent;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.io.Serializable;

/**
 * Opens the detail screen for the tapped lookbook item, passing it as a Serializable extra.
 */
class WaterfallItemClickListener implements PLA_AdapterView.OnItemClickListener{
	final StyleGalleryFragment fragment;
	WaterfallItemClickListener(StyleGalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(PLA_AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The footer view sits one past the last item and opens nothing.
		if (arg2 >= fragment.items.size()) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), StyleGalleryDetailActivity.class);
		// The key must equal the one StyleGalleryDetailActivity reads.
		intent.putExtra(fragment.detailExtraKey, (Serializable)fragment.items.get(arg2));
		fragment.startActivity(intent);
	}
}
