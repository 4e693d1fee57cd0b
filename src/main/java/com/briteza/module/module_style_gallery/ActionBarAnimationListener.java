/*
 * Moves the view to where the action bar slide animation ended, then sets the bar's visibility and
 * the fragment's flags. In the example below, the bar is 100 px tall.
 */
package com.briteza.module.module_style_gallery;

import android.view.View;
import android.view.animation.Animation;

class ActionBarAnimationListener implements Animation.AnimationListener {

	final StyleGalleryFragment fragment;
	private final boolean showOnEnd;
	private final float endY;
	private final float startY;
	private final View view;

	ActionBarAnimationListener(StyleGalleryFragment fragment, View view, boolean show, float endY, float startY) {
		
		this.fragment = fragment;
		this.view = view;
		this.showOnEnd = show;
		this.endY = endY;
		this.startY = startY;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		int left = view.getLeft();
        int top; 
		if(showOnEnd){
			// When showing, the bar's height is subtracted. Showing runs from -100 to 0, so top
			// changes by +100 - 100, which is no net move. Hiding runs from 0 to -100, so top
			// shifts by -100.
			top = view.getTop() + (int)(endY - startY)-fragment.actionBar.getMeasuredHeight();
		}else{
			top = view.getTop() + (int)(endY - startY);
		}
        int width = view.getWidth();
        int height = view.getHeight();
        // The fill-after transform has to be removed before moving the view. Otherwise the offset
        // would be applied twice on top of the new layout position.
        view.clearAnimation();//清除动画
        view.layout(left,top , left + width,top + height);//改变view的位置
        if (showOnEnd) {
            fragment.actionBar.setVisibility(View.VISIBLE);
		}else{
			fragment.actionBar.setVisibility(View.GONE);
		}
        // Releases the guard that the touch listener sets, so the next swipe can animate again.
        fragment.animating = false;
        fragment.actionBarVisible = showOnEnd;
	}

}
