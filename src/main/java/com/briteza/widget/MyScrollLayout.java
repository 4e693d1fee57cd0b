/*
 * Horizontal pager that lays its children side by side, each as wide as the layout, and shows one
 * at a time by scrolling to currentScreen times the width. Drags move the content directly; on
 * release, fling velocity or the nearest page picks the target, which is reached by a Scroller
 * animation driven by computeScroll or, when scrolling is disabled, by an instant jump.
 * onInterceptTouchEvent takes horizontal drags away from the children once they pass the touch
 * slop, and the listener hears each change of currentScreen.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollLayout extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	private VelocityTracker velocityTracker;
	/**
	 * Index of the page shown or being scrolled to; it changes only in smoothScrollToScreen and
	 * setToScreen.
	 */
	private int currentScreen;
	private int initialScreen = 0;
	private float lastX,lastY;
	private int touchSlop;
	private Scroller scroller;
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	/**
	 * Becomes STATE_ACTIVE once a horizontal drag or a running page animation is seen, which makes
	 * onInterceptTouchEvent take the gesture from the children.
	 */
	private int touchState = STATE_IDLE;
    private boolean scrollEnabled = true;

	/**
	 * Fling speed in pixels per second that moves one page, however far the content was dragged.
	 */
	private static final int SNAP_VELOCITY = 600;
	public interface OnScreenChangeListener {

		void onScreenChanged(int currentIndex);

	}
	private OnScreenChangeListener screenChangeListener;

     /**
      * When false, onTouchEvent ignores touches and snapToScreen jumps without animation.
      */
     public void setIsScroll(boolean scrollEnabled){
    	 this.scrollEnabled = scrollEnabled;
     }
	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = initialScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

    public MyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();

                // Children sit in a row from x = 0 at full measured height; GONE children take no
                // slot in the row.
                childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight());

                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Pages are exactly one layout width apart, so the width spec must be exact.
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The children are given the same width and height as the scrollLayout 
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applying the scroll after measuring keeps the current page in view when the width
        // changes; page 2 at width 1080 sits at scrollX 2160.
        scrollTo(currentScreen * width, 0);
    }

    /**
     * According to the position of current layout scroll to the destination page.
     */
    public void snapToNearestScreen() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page: at width 1080, scrollX 1700 gives (1700 + 540) / 1080 = 2,
        // while scrollX 1500 gives 1.
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;

        snapToScreen(whichScreen);
    }

    public void snapToScreen(int whichScreen) {
    	if (!scrollEnabled) {
			setToScreen(whichScreen);
		}else {
			smoothScrollToScreen(whichScreen);
		}
    }
    /**
     * Smooth scroll to the specific page
     * @param whichScreen Destination page index
     */
    public void smoothScrollToScreen(int whichScreen) {
        // get the valid layout page
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount()-1));
        // Already exactly on the page: no scroll is started and the listener is not called.
        if (getScrollX() != (whichScreen*getWidth())) {
            final int delta = whichScreen*getWidth()-getScrollX();
            // Duration is one millisecond per pixel, so a full page of 1080 px takes 1080 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*1);
            invalidate();
            // currentScreen and the listener are updated when the animation starts, not when it
            // ends.
            if(currentScreen!=whichScreen){
            	currentScreen = whichScreen;
            	if (screenChangeListener!=null) {
            		screenChangeListener.onScreenChanged(currentScreen);
				}
            }
        }
    }

	public void setToScreen(int whichScreen) {
		// Clamps to 0..childCount-1, so out-of-range indices land on the first or last page.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean screenChanged = currentScreen != whichScreen;
		currentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (screenChanged) {
			if (screenChangeListener!=null) {
				screenChangeListener.onScreenChanged(currentScreen);
			}
		}
	}

	public int getCurScreen() {
		return currentScreen;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and posts another redraw until the
		// animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollEnabled) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			if (!scroller.isFinished()) {
				// A new touch stops any running page animation, so the drag starts from where the
				// content is now.
				scroller.abortAnimation();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			int deltaY = (int) (lastY - y);
			// Mostly vertical moves (under 200 px sideways and over 10 px up or down) are ignored
			// and lastX/lastY stay put, so the next accepted move scrolls by the whole distance
			// since the last accepted point.
			if (Math.abs(deltaX)<200 && Math.abs(deltaY)>10) {
				break;
			}else {
				lastY = y;
				lastX = x;
				// The content follows the finger horizontally, pixel for pixel.
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Units of 1000 give pixels per second; a positive velocityX is a rightward fling,
			// which goes back one page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();

			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				// Fling enough to move left
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& currentScreen < getChildCount() - 1) {
				// Fling enough to move right
				snapToScreen(currentScreen + 1);
			} else {
				snapToNearestScreen();
			}

			// The tracker is recycled after each gesture and obtained again on the next touch.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToNearestScreen();
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = STATE_IDLE;
			break;
		default:
			break;
		}
		return true;

	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * Shortcut the most recurring case: the user is in the dragging
         * state and he is moving his finger.  We want to intercept this
         * motion.
         */
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != STATE_IDLE)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
				lastX = x;
				lastY = y;
				// A DOWN during a running page animation is intercepted at once, so the child does
				// not get the touch.
				touchState = scroller.isFinished() ? STATE_IDLE : STATE_ACTIVE;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(lastX - x);
				// Only horizontal travel beyond the system touch slop starts a drag; vertical
				// movement never does.
				if (xDiff > touchSlop) {
					touchState = STATE_ACTIVE;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = STATE_IDLE;
				break;
		}
		return touchState != STATE_IDLE;
	}

	/**
	 * Counts all children, GONE ones included.
	 */
	public int getPageSize() {
		return getChildCount();
	}
	
	public void setOnScreenChangeListener(OnScreenChangeListener listener){
		this.screenChangeListener = listener;
	}

}
