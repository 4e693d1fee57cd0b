/*
 * A ScrollView that reports its vertical offset, tracks whether it has scrolled to a bottomLine
 * set by the caller, and decides touch interception together with a nested child. The caller
 * reports whether that child is at its own top through setIsChildTop. The first vertical direction
 * of each gesture is also reported once to a DeclineAndSlideListener, from onInterceptTouchEvent
 * or, if that did not fire, from onTouchEvent on finger up. Both bottomLine and the slide listener
 * should be set before touches arrive, because the slide listener is called without a null check.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.briteza.util.LogUtil;

/**
 * 带滚动监听的ScrollView<br>
 */
public class DF_ScrollView extends ScrollView {
    public interface ScrollListener {
        /**
         * 控制滚动的回调接口
         *
         * @param scrollY
         */
        void onScrolled(int scrollY);
    }

    private Context context;
    private boolean scrollEnabled = true;
    private ScrollListener scrollListener;

    public DF_ScrollView(Context context) {
        this(context, null);
    }

    public DF_ScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DF_ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置滚动监听
     */
    public void setOnScrollListener(ScrollListener mScrollListener) {
        scrollListener = mScrollListener;
    }

    /**
     * Widens the inherited protected method to public so that outside code can read the scroll
     * range. The value is unchanged.
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    private int bottomLine;
    private boolean atBottom = false;

    /**
     * atBottom is true once the offset reaches bottomLine. For example, with bottomLine 400, t=399
     * gives false and t=400 gives true. While bottomLine is still 0, every offset counts as at the
     * bottom.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t >= bottomLine) {
            this.atBottom = true;
        } else {
            this.atBottom = false;
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(t);// 回调
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        LogUtil.logInfo("onScrollChanged", " scrollY: " + scrollY + "clampedY: " + clampedY);
    }

    private float downX;
    private float downY;
    /**
     * These totals add up the distance from the down point on every move, not the distance between
     * moves, so they grow quickly during a long drag. They are only compared with each other.
     */
    private float totalDx = 0;
    private float totalDy = 0;

    public boolean isChildTop() {
        return childTop;
    }

    public void setIsChildTop(boolean childTop) {
        this.childTop = childTop;
    }

    /**
     * Set by the caller to say that the inner scrolling child is at its top. It decides whether a
     * downward drag at the bottom belongs to this view or to the child.
     */
    private boolean childTop = false;

    public void setBottomLine(int bottomLine) {
        this.bottomLine = bottomLine;
    }

    private DeclineAndSlideListener slideListener;// 滑动方向监听器
    /**
     * Makes sure a direction callback fires at most once per gesture. It is reset on ACTION_DOWN
     * and cleared when either callback fires.
     */
    private boolean canSlide = true;

    @SuppressWarnings("unused")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canSlide = true;
                totalDy = 0;
                totalDx = 0;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx = totalDx + Math.abs((x - downX));
                totalDy = totalDy + Math.abs((y - downY));

                LogUtil.logError("onInterceptTouchEvent", y + "---" + downY);

                // The finger must move more than 10 px away from the down point before a direction
                // counts. For example, downY 200 and y 211 reports slide down, while y 205 reports
                // nothing.
                if (y > downY + 10 && canSlide) {// 判断是向上滑动，还是向下滑动
                    canSlide = false;
                    slideListener.onSlideDown();
                } else if (y < downY - 10 && canSlide) {
                    canSlide = false;
                    slideListener.onSlideUp();
                }
                // When this view is at the bottom and the child is at its top, a downward pull of
                // more than 5 px is taken here and parents are told not to intercept. Anything
                // smaller is left to the child.
                if (atBottom && childTop) {// 外层已滑到底部且子布局处于顶部
                    if (y <= downY + 5) {
                        LogUtil.logError("onInterceptTouchEvent", false + "");
                        // The inherited handler still sees every event, even when this method
                        // returns its own answer, so the ScrollView's drag tracking stays in step.
                        super.onInterceptTouchEvent(ev);
                        return false;
                    } else {
                        LogUtil.logError("onInterceptTouchEvent", true + "1");
                        requestDisallowInterceptTouchEvent(true);
                        super.onInterceptTouchEvent(ev);
                        return true;
                    }

                } else if (atBottom && !childTop) {
                    LogUtil.logError("onInterceptTouchEvent", false + "");
                    super.onInterceptTouchEvent(ev);
                    return false;
                } else if (!atBottom && totalDx < totalDy / 3) {
                    // 外层布局没滑到底且以纵向滑动为主时拦截
                    result = true;
                    LogUtil.logError("onInterceptTouchEvent", true + "2");
                    super.onInterceptTouchEvent(ev);
                    return true;
                } else if (bottomLine == 0 && totalDx > totalDy / 3) {
                    // 如果底部检测不到子布局
                    LogUtil.logError("onInterceptTouchEvent", false + "");
                    super.onInterceptTouchEvent(ev);
                    return false;
                }

                break;

            default:
                break;
        }
        LogUtil.logError("onInterceptTouchEvent>>>>>>>>>", super.onInterceptTouchEvent(ev) + "");
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    public interface DeclineAndSlideListener {
        void onSlideUp();

        void onSlideDown();
    }

    public void setOnDeclineAndSlideListener(DeclineAndSlideListener mSlideListener) {
        slideListener = mSlideListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Once this view has intercepted, later events come here instead of to
            // onInterceptTouchEvent. The same 10 px test on finger up reports the direction if it
            // was not reported during the moves.
            case MotionEvent.ACTION_UP:
                if (ev.getY() > downY + 10 && canSlide) {
                    // 手指向下滑动
                    canSlide = false;
                    slideListener.onSlideDown();
                } else if (ev.getY() < downY - 10 && canSlide) {
                    // 手指向上滑动
                    canSlide = false;
                    slideListener.onSlideUp();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
