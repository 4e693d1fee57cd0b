package com.briteza.widget.imagebrowser;

/**
 * Told when the image of a DF_ZoomableImageView is tapped.
 */
public interface OnImageTouchListener {
    /**
     * Called on a confirmed single tap only. The first tap of a double tap does not call it.
     */
    void onImageTouched();
}
