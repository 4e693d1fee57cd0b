/*
 * Forwards a tap on the zoomable image to the adapter's toggle listener. The listener is read at
 * tap time, so one set after the page was bound still gets the tap; with none set, nothing
 * happens.
 */
package com.briteza.module.module_imagebrowser;

import com.briteza.widget.imagebrowser.OnImageTouchListener;

class ImageTouchListener implements OnImageTouchListener {
	final ImageBrowserViewPagerAdapter adapter;
    
	ImageTouchListener(ImageBrowserViewPagerAdapter imageBrowserViewPagerAdapter) { 
	    this.adapter = imageBrowserViewPagerAdapter;
	    
    }

	@Override
    public void onImageTouched() {
        if (adapter.toggleListener != null) {
            adapter.toggleListener.onToggleBars();
        }
    }

}
