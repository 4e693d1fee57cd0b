/*
 * A SwipeRefreshLayout that refuses to intercept a drag once it is mostly horizontal, so
 * horizontally scrolling children such as a ViewPager keep the gesture. Movement is added up from
 * step to step from ACTION_DOWN onward. The LoadingState value is only stored and returned here,
 * and it does not take part in touch handling.
 */
package com.briteza.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 解决下拉刷新和viewpager冲突的问题。
public class DF_SwipeRefreshLayout extends SwipeRefreshLayout {
    private float totalDx = 0;
    private float totalDy = 0;
    private float lastX;
    private float lastY;

    /**
     * Two states with the numeric codes 0 and 1, read back through getValue. The field holding it
     * stays null until setLoadingState is called.
     */
    public enum LoadingState {
        defaultState(0), requestState(1);
        private final int value;

        private LoadingState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private LoadingState loadingState;

    public DF_SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingState(LoadingState state) {
        this.loadingState = state;
    }

    public LoadingState getLoadingState() {
        return this.loadingState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx = totalDx + Math.abs((x - lastX));
                totalDy = totalDy + Math.abs((y - lastY));
                // Unlike the totals in the scroll view, each step adds only the distance since the
                // previous move, because the last point is updated here.
                lastX = x;
                lastY = y;
                // For example, a total dx of 12 against a total dy of 30 gives 12 > 10, so the
                // event is not intercepted and the child handles it. While dy stays under three
                // times dx, refresh never starts.
                if (totalDx > totalDy / 3) { // 当X > Y时，我们认为是左右拉动商品，则不拦截此事件
                    return false;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
