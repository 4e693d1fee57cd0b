/*
 * Turns each step of a pinch into a zoom of DF_ZoomableImageView around the fingers' focus point.
 */
package com.briteza.widget.imagebrowser;

import android.view.ScaleGestureDetector;

/**
 * Zooms the image around the pinch focus.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final DF_ZoomableImageView imageView;

    ZoomScaleListener(DF_ZoomableImageView zoomableImageView) {
        imageView = zoomableImageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is the change since the previous step, so the steps multiply: 1.2 then
        // 1.25 brings the image to 1.5 times its fitted size.
        imageView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
