package com.briteza.widget.imagebrowser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for the image browser: the image is fitted to the view, pinched to zoom (up to
 * MAX_SCALE), dragged while zoomed, double-tapped back to the fitted size, and a single tap is
 * reported to the OnImageTouchListener.
 */
public class DF_ZoomableImageView extends ImageView {
    static final float MAX_SCALE = 3f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size: 1 means fitted. zoomBy keeps it between 1 and MAX_SCALE,
     * and only resetZoom sets it back to 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    OnImageTouchListener imageTouchListener;

    public DF_ZoomableImageView(Context context) {
        super(context);
        initView(context);
    }

    public DF_ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The image matrix set below only takes effect under the MATRIX scale type; under any
        // other scale type, fitting and zooming would not show.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
    }

    public void setOnImageTouchedListener(OnImageTouchListener listener) {
        imageTouchListener = listener;
    }

    /**
     * The fit depends on the drawable's intrinsic size, so a new image is refitted and its zoom
     * dropped.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    /**
     * The fit also depends on the view size. Until the view has a size, resetZoom does nothing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Fits the whole image into the view, centred, and drops any zoom.
     */
    final void resetZoom() {
        Drawable drawable = getDrawable();
        // Called from ImageView's constructor too, before the matrices exist.
        if (fitMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        fitMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        // Zoom and pan are posted on top of a copy of the fit, so resetZoom can restore the fit by
        // copying it again.
        zoomMatrix.set(fitMatrix);
        scale = 1f;
        setImageMatrix(zoomMatrix);
    }

    final boolean isZoomed() {
        return scale > 1f;
    }

    /**
     * Multiplies the zoom by factor around (focusX, focusY), kept between the fitted size and
     * MAX_SCALE.
     */
    final void zoomBy(float factor, float focusX, float focusY) {
        // Example: scale 2.5 and factor 2 clamp to 3, so the matrix is scaled by 3 / 2.5 = 1.2. A
        // pinch below the fitted size stops at 1.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        keepInView();
    }

    /**
     * Moves by dx, dy in view pixels, then pulls the image back so no edge gap opens.
     */
    final void moveBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        keepInView();
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise leaves no gap
     * at either edge.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        zoomMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
                offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(zoomMatrix);
    }

    /**
     * Returns the shift along one axis that keepInView applies. Example: size 1000 and an image
     * spanning 100..700 (600 wide) gives (1000 - 600) / 2 - 100 = 100, which centres it at
     * 200..800.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // From here on the image is wider than the view, so a gap at the start edge is closed
        // first, then a gap at the end edge.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * Always consumes the event. Otherwise the rest of the gesture after ACTION_DOWN would not
     * reach the detectors.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the drag moves the image, not the pager around it.
        if (getParent() != null) {
            // A second finger also blocks the parent, so a pinch that starts at the fitted size is
            // not taken as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        return true;
    }
}
