/*
 * Lets code give a view alpha, pivot, 3D rotation, scale and translation through the old
 * view-animation pipeline, which it flags as needed before Honeycomb, instead of view properties.
 * forView keeps one zero-length, fill-after Animation per view in a weak map and attaches it to
 * the view. Every transform setter first records the view's current on-screen rectangle, then
 * changes its field, then invalidates the parent over the old and new rectangles together. On each
 * draw, applyTransformation rebuilds the matrix from the stored fields via buildMatrix, so values
 * take effect on the next frame.
 */
package com.briteza.util.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    /**
     * Keys are held weakly and each value reaches its view only through a WeakReference, so the
     * cache alone never keeps a view from being collected.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animators =
            new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Reused for every rotation; buildMatrix wraps its use in save/restore so rotations never
     * build up between calls.
     */
    private final Camera camera = new Camera();

    private float alpha = 1;

    private float pivotX;
    private float pivotY;

    private float rotationX;
    private float rotationY;
    private float rotationZ;

    private float scaleX = 1;
    private float scaleY = 1;

    private float translationX;
    private float translationY;

    private final WeakReference<View> viewRef;

    /**
     * While false, buildMatrix uses the view centre (w/2, h/2) as pivot, so the pivot follows size
     * changes. Once either pivot setter runs, both stored pivots are used, and an unset one is 0.
     */
    private boolean pivotSet;

    /**
     * Parses the string SDK field into an int and compares it with the Honeycomb level.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(
            Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;



    /**
     * Returns the cached instance only while it is still the view's current animation.
     */
    public static ViewTransformAnimation forView(View view) {
        ViewTransformAnimation animator = animators.get(view);
        // If anything else replaced this animation on the view, a fresh instance is built and
        // attached, so all earlier transform values start again from their defaults.
        if (animator == null || animator != view.getAnimation()) {
            animator = new ViewTransformAnimation(view);
            animators.put(view, animator);
        }
        return animator;
    }

    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after makes the transformation apply at once and stay applied
        // after the animation has ended.
        setDuration(0);
        setFillAfter(true);
        // Attaching it means each draw of the view calls applyTransformation.
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Alpha leaves the bounds unchanged, so only the view itself is invalidated, and only on a
        // real change.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        // The first call always goes through, even if the value equals the stored 0, because it
        // switches from the centre default to explicit pivots.
        if (!pivotSet || this.pivotX != pivotX) {
            // Must run before the field changes so that bounds holds the old rectangle for
            // invalidateParent to union with.
            captureBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    /**
     * Scroll goes straight to the view and is not part of the matrix.
     */
    public int getScrollX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public void setScrollX(int scrollX) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(scrollX, view.getScrollY());
        }
    }

    public int getScrollY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public void setScrollY(int scrollY) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), scrollY);
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * Example: left 100, translationX 20 gives x 120; setX(150) then sets translationX to 50.
     */
    public float getX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getLeft() + translationX;
    }

    public void setX(float x) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    public float getY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTop() + translationY;
    }

    public void setY(float y) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    private final RectF bounds = new RectF();

    /**
     * Stores the rectangle from before a change into bounds, which invalidateParent later merges
     * with the new one.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    private final RectF tempRect = new RectF();

    /**
     * Repaints the union of old and new rectangles so no trace of the old position is left; floor
     * and ceil widen it to whole pixels.
     */
    private void invalidateParent() {
        View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF temp = tempRect;
            computeBounds(temp, view);
            temp.union(bounds);

            ((View) view.getParent()).invalidate(
                    (int) Math.floor(temp.left),
                    (int) Math.floor(temp.top),
                    (int) Math.ceil(temp.right),
                    (int) Math.ceil(temp.bottom));
        }
    }

    private final Matrix matrix = new Matrix();

    /**
     * Maps the view's local box through the current matrix and shifts it into parent coordinates.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        Matrix m = matrix;
        m.reset();
        buildMatrix(m, view);
        m.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        // Swaps edges if needed so that left <= right and top <= bottom before the union.
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * Order: rotation about the pivot, then scale, then a shift that keeps the pivot fixed, then
     * translation. Assumes m starts as identity.
     */
    private void buildMatrix(Matrix m, View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();

        final float pivotX = pivotSet ? this.pivotX : w / 2;
        final float pivotY = pivotSet ? this.pivotY : h / 2;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;

        if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
            Camera camera = this.camera;
            camera.save();

            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            // The Z angle is negated before it goes to the camera.
            camera.rotateZ(-rotationZ);

            camera.getMatrix(m);
            camera.restore();

            // Moving the pivot to the origin first and back afterwards makes the camera rotation
            // turn about the pivot.
            m.preTranslate(-pivotX, -pivotY);
            m.postTranslate(pivotX, pivotY);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;

        if (scaleX != 1 || scaleY != 1) {
            m.postScale(scaleX, scaleY);
            // Example: w 100, pivotX 50, scaleX 2: scaling gives 0..200, the shift is -(0.5 × 100)
            // = -50, so the result is -50..150 and x 50 stays put.
            m.postTranslate(-(pivotX / w) * (scaleX * w - w),
                    -(pivotY / h) * (scaleY * h - h));
        }

        // Applied last, so translation is in unscaled parent pixels.
        m.postTranslate(translationX, translationY);
    }

    /**
     * interpolatedTime is ignored; the current field values are written on every frame.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            buildMatrix(t.getMatrix(), view);
        }
    }
}
