/*
 * A Volley image callback that puts the loaded bitmap into its ImageView and then reports it with
 * the original URI. A missing bitmap or an error shows the default loading image.
 */
package com.briteza.util;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.briteza.R;

/**
 * Shows a Volley image in its view and then tells the NoOpImageListener.
 */
class ImageLoadCompleteListener implements ImageLoader.ImageListener {
	private final String imageUri;
	private final ImageView imageView;
	private final NoOpImageListener listener;

	ImageLoadCompleteListener(String imageUri, ImageView imageView, NoOpImageListener listener) {
		this.imageUri = imageUri;
		this.imageView = imageView;
		this.listener = listener;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley can call first with an immediate, empty container while the request is still
		// running. The placeholder is shown then, and the listener is only told once a real bitmap
		// arrives.
		if (response.getBitmap() == null) {
			imageView.setImageResource(R.drawable.img_loading_default);
			return;
		}
		imageView.setImageBitmap(response.getBitmap());
		listener.onLoadingComplete(imageUri, imageView, response.getBitmap());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageResource(R.drawable.img_loading_default);
	}
}
