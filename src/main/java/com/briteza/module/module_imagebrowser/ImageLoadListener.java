/*
 * Image-load callback for one pager page. On success it hides the loading placeholder and shows
 * the zoomable image, then calls the base handler. Only completion is overridden, so other
 * outcomes leave both views as they were.
 */
package com.briteza.module.module_imagebrowser;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.briteza.util.NoOpImageListener;
import com.briteza.widget.imagebrowser.DF_ZoomableImageView;

class ImageLoadListener extends NoOpImageListener {
	final ImageBrowserViewPagerAdapter adapter;   
    private final ImageView loadingView;
    private final DF_ZoomableImageView imageView;
    
    ImageLoadListener(ImageBrowserViewPagerAdapter imageBrowserViewPagerAdapter, ImageView loadingView, DF_ZoomableImageView imageView) {
	    this.adapter = imageBrowserViewPagerAdapter;
	    this.loadingView = loadingView;
	    this.imageView = imageView;      
    }

	@Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
