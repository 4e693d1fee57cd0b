/*
 * Detects the soft keyboard by comparing the bottom coordinate passed to each layout pass. The
 * first pass records the bottom as a baseline and reports STATE_INIT. Later, a smaller bottom
 * reports STATE_SHOW with a negative offset and a larger bottom reports STATE_HIDE with a positive
 * offset, and the baseline moves each time. The listener should be set before the first layout,
 * because the baseline and state are only updated while a listener is present.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class KeyMenuLinearLayout extends LinearLayout {
    public static final int STATE_INIT = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_SHOW = 3;

    /**
     * Starts at 0, which matches none of the state constants, and is only ever written inside this
     * class.
     */
    private int state = 0;
    private int height;
    private boolean ready, initialized;

    /*
     * 值代表键盘状态： STATE_INIT STATE_HIDE STATE_SHOW
     */
    public static interface KeyMenuChangeListener {
        /* 键盘状态变化回调 */
        public void onKeyMenuStateChanged(int state, int offset);
    }

    private KeyMenuChangeListener changeListener;

    public void setOnKeyMenuChangeListener(KeyMenuChangeListener listener) {
        this.changeListener = listener;
    }

    public KeyMenuLinearLayout(Context context) {
        super(context);
    }

    public KeyMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.e("onKeyMenuStateChange", "changed " + changed + "l " + l + "t " + t + "r " + r + "b " + b);
        // In the pass that sets the baseline, height equals b, so neither comparison below can
        // fire in the same call.
        if (!initialized) {
            initialized = true;
            height = b;
            if (changeListener != null) {
                changeListener.onKeyMenuStateChanged(STATE_INIT, 0);
                state = STATE_INIT;
            }
        }

        // For example, a baseline of 1800 and b=1100 reports SHOW with offset -700, and 1100
        // becomes the new baseline. A return to 1800 then reports HIDE with +700.
        if (initialized && (height > b)) {
            Log.e("onKeyMenuStateChange", "mHeight " + height + " b " + b);
            if (changeListener != null) {
                changeListener.onKeyMenuStateChanged(STATE_SHOW, b - height);
                state = STATE_SHOW;
                height = b;
            }
            System.out.println("show KeyMenu...");
        }

        if (initialized && (height < b)) {
            if (changeListener != null) {
                changeListener.onKeyMenuStateChanged(STATE_HIDE, b - height);
                state = STATE_HIDE;
                height = b;
            }
            System.out.println("hide KeyMenu...");
        }

    }
}
