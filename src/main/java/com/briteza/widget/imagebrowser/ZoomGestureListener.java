package com.briteza.widget.imagebrowser;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A single tap goes to the image touch listener, a double tap zooms in or back out, and a drag
 * moves the zoomed image.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DF_ZoomableImageView imageView;

    ZoomGestureListener(DF_ZoomableImageView zoomableImageView) {
        imageView = zoomableImageView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without a listener the tap is ignored.
        if (imageView.imageTouchListener != null) {
            imageView.imageTouchListener.onImageTouched();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double tap toggles: a zoomed image goes back to the fitted size; a fitted one zooms from
        // 1 to MAX_SCALE around the tapped point.
        if (imageView.isZoomed()) {
            imageView.resetZoom();
        } else {
            imageView.zoomBy(DF_ZoomableImageView.MAX_SCALE, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (imageView.isZoomed()) {
            // The distances are the last position minus the new one, so they are negated to make
            // the image follow the finger.
            imageView.moveBy(-distanceX, -distanceY);
        }
        return true;
    }
}
