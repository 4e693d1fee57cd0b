/*
 * Finishes the action bar slide animation on the votes screen. When the animation ends, the view
 * is moved by layout to where the animation left it, the bar is shown or hidden, the drag flag of
 * both the "VOTE" and "UPLOAD" fragments is cleared, and toolbarShown and animating are updated.
 */
package com.briteza.module.module_profile;

import android.view.View;
import android.view.animation.Animation;

class VotesAnimationListener implements Animation.AnimationListener{
	final ProfileMyVotesActivity activity;
	private final float fromY,toY;
	private final View view;
	private final boolean showing;
	/**
	 * The constructor takes toY before fromY, the reverse of the field order.
	 */
	VotesAnimationListener(ProfileMyVotesActivity activity,View view,
			boolean isShowing,float toY,float fromY){
		this.activity = activity;
		this.view=view;
		this.showing = isShowing;
		this.toY = toY;
		this.fromY = fromY;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
		int left = view.getLeft();
		int top;
		// With the bar showing, its height is also subtracted: top 200, fromY 0, toY 150 and a bar
		// 56 high give 200 + 150 - 56 = 294.
		if(showing)
			top = view.getTop() + (int) (toY - fromY) - activity.actionBar.getMeasuredHeight();
		else
			top = view.getTop() + (int) (toY - fromY);
		int width = view.getWidth();
		int height = view.getHeight();
		// Clearing the animation before layout stops the view from being drawn at an offset on top
		// of the new position.
		view.clearAnimation();
		view.layout(left, top, left + width, top + height);//移动到移动距离处
		if(showing){
			activity.actionBar.setVisibility(View.VISIBLE);
		}else{
			activity.actionBar.setVisibility(View.GONE);
		}
		activity.votesFragment = (ProfileVotesUploadFragment)activity.fragmentManager.findFragmentByTag("VOTE");
		activity.uploadedFragment = (ProfileVotesUploadFragment)activity.fragmentManager.findFragmentByTag("UPLOAD");
		if(activity.votesFragment!=null){
			activity.votesFragment.setDragStarted(false);
		}
		if(activity.uploadedFragment!=null){
			activity.uploadedFragment.setDragStarted(false);
		}
		activity.toolbarShown =showing;
		activity.animating=false;
	}
}
