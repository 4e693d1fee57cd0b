/*
 * Forwards a tap on the loading placeholder to the adapter's toggle listener, so the bars toggle
 * before the image loads. Nothing happens if no listener is set.
 */
package com.briteza.module.module_imagebrowser;

import android.view.View;

class LoadViewClickListener implements View.OnClickListener {
	final ImageBrowserViewPagerAdapter adapter;    
    
	LoadViewClickListener(ImageBrowserViewPagerAdapter imageBrowserViewPagerAdapter) { 
	    this.adapter = imageBrowserViewPagerAdapter;
    }

	@Override
    public void onClick(View v) {
        if (adapter.toggleListener != null) {
            adapter.toggleListener.onToggleBars();
        }
    }
}
