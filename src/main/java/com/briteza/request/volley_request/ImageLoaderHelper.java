/*
 * Static helpers that load images through the shared VolleyManager ImageLoader. Images go either
 * into a plain ImageView through a listener, or into a NetworkImageView that manages its own
 * request. Both default variants use the same drawable for the loading and error states.
 */
package com.briteza.request.volley_request;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;

public class ImageLoaderHelper {
    private ImageLoaderHelper() {
        // Throws even on reflective construction; this class holds only static methods.
        throw new AssertionError();
    }

    public static void loadImage(String imageUri, ImageView imageView) {
        int defaultImageResId = R.drawable.img_loading_default;
        int errorImageResId = R.drawable.img_loading_default;
        // A width and height of zero tell Volley to decode without a size limit.
        loadImageWithSize(imageUri, imageView, defaultImageResId, errorImageResId, 0, 0);
    }

    public static void loadImageWithSize(String imageUri, ImageView imageView,
                                         int defaultImageResId, int errorImageResId,
                                         int maxWidth, int maxHeight) {
        // The listener shows the default image at once, then swaps in the bitmap or the error
        // image.
        VolleyManager.getImageLoader().get(imageUri,
                ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId)
                ,maxWidth, maxHeight);
    }

    //network
    public static void loadNetworkImage(String imageUri, NetworkImageView imageView) {
        int defaultImageResId = R.drawable.img_loading_default;
        int errorImageResId = R.drawable.img_loading_default;
        loadNetworkImageWithPlaceholder(imageUri, imageView, defaultImageResId, errorImageResId);
    }

	public static void loadNetworkImageWithPlaceholder(String imageUri, NetworkImageView imageView, int defaultImageResId, int errorImageResId) {
        imageView.setDefaultImageResId(defaultImageResId);
        imageView.setErrorImageResId(errorImageResId);
        // The placeholders are set before the URL because setting the URL can start the load.
        imageView.setImageUrl(imageUri,VolleyManager.getImageLoader());
    }

    public static void loadNetworkImageWithSize(String imageUri, NetworkImageView imageView,
                                         int defaultImageResId, int errorImageResId,
                                         int maxWidth, int maxHeight) {
        imageView.setDefaultImageResId(defaultImageResId);
        imageView.setErrorImageResId(errorImageResId);
        imageView.setImageUrl(imageUri,VolleyManager.getImageLoader());
    }
}
