/*
 * Opens the detail screen for a tapped waterfall cell, passing the item as a serializable extra.
 */
package com.briteza.module.module_style_gallery;

import android.content.Intent;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;

class WaterfallItemClickListener implements PLA_AdapterView.OnItemClickListener{
	final StyleGalleryFragment fragment;
	WaterfallItemClickListener(StyleGalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// The footer view sits one past the last item and opens nothing.
		if (position >= fragment.items.size()) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), StyleGalleryDetailActivity.class);
		// The key comes from the fragment and must equal the itemExtraKey read by
		// StyleGalleryDetailActivity.
		intent.putExtra(fragment.detailExtraKey, fragment.items.get(position));
		fragment.startActivity(intent);
	}
}
