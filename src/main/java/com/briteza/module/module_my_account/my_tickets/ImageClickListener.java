/*
 * Opens the image browser when a reply thumbnail is tapped, passing all of that reply's image
 * strings and the tapped position so browsing starts at that image.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class ImageClickListener implements View.OnClickListener{

	/**
	 * Only the adapter's context is used, both to build the intent and to start the browser.
	 */
	final TicketExpandListAdapter adapter;	
	private final String[] images;
	private final int index;

	ImageClickListener(TicketExpandListAdapter adapter, String[] images, int index){
		this.adapter = adapter;
		this.images = images;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		Intent goToViewPager = new Intent(adapter.context,
				ImageBrowserActivity.class);
		// The two extra keys are the names under which the browser receives the array and the
		// start position.
		goToViewPager.putExtra("IMAGELIST", images);
		goToViewPager.putExtra("IMAGEINDEX", index);
		adapter.context.startActivity(goToViewPager);
	}
}
