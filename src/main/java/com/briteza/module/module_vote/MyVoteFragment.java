/*
 * Hosts three tab pages (vote, pre-order, for-sale) above a shared content frame and can slide its
 * top tab bar out of view and back. Clicking a tab label restyles the labels and swaps that page
 * into the frame. Each child fragment is created on first use, cached, and given this fragment as
 * its VoteTabListener. Child pages call onTabsShow or onTabsHide, which run showTabs or hideTabs.
 * These animate the whole root view by the tab bar's measured height, update the static
 * tabsVisible flag and forward the change to an optional MenuListener. VoteAnimationListener
 * finishes each animation by laying out the root view and setting the tab bar's visibility.
 */
package com.briteza.module.module_vote;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.module.module_vote.module_vote_for_sale.ForSaleFragment;
import com.briteza.module.module_vote.module_vote_pre_order.PreOrderFragment;
import com.briteza.module.module_vote.module_vote_vote.VoteFragment;
import com.briteza.util.ScreenUtil;
import com.briteza.widget.DF_CartFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyVoteFragment extends Fragment implements View.OnClickListener, VoteTabListener {
	private View rootView;
	/**
	 * Package-private so VoteAnimationListener can read its measured height and set its
	 * visibility.
	 */
	RelativeLayout tabLayout;
	private FrameLayout contentLayout;

	/**
	 * These indexes must match the order in which initTabs adds the labels to tabViews, since
	 * updateTabStyles styles tabViews.get(index).
	 */
	private final int VOTE = 0;
	private final int PREORDER = 1;
	private final int FORSALE = 2;

	private List<TextView> tabViews;//tab标签中文字部分的布局组件

	private TextView voteTab, preOrderTab, forSaleTab;//tab分别为投票，预售中和会员特卖
	private FragmentManager fragmentManager;
	private VoteFragment voteFragment;
	private PreOrderFragment preOrderFragment;
	private ForSaleFragment forSaleFragment;

	/**
	 * Static, so every instance shares it, and the for-sale classes read it directly to decide
	 * whether to show or hide. Starts true because the bar is laid out visible.
	 */
	public static boolean tabsVisible = true;
	/**
	 * Package-private so ShowTabBarTask can reach it; may be null, which showTabs and hideTabs
	 * check.
	 */
	MenuListener menuListener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_vote, container, false);
		// Order matters: initTabs puts the views bound here into tabViews and sets
		// fragmentManager, and showTab needs both.
		bindViews(rootView);
		initTabs();
		setTabClickListeners();
		showTab(VOTE);//默认显示投票界面
		return rootView;
	}

	private void bindViews(View rootView) {
		voteTab = (TextView) rootView.findViewById(R.id.fmv_tv_vote);
		preOrderTab = (TextView) rootView.findViewById(R.id.fmv_tv_preorder);
		forSaleTab = (TextView) rootView.findViewById(R.id.fmv_tv_forsale);
		tabLayout = (RelativeLayout) rootView.findViewById(R.id.fmv_rl_toptab);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.fmv_fl_content);
	}

	private void initTabs() {
		// Child manager, so the tab pages live inside this fragment rather than in the activity.
		fragmentManager = getChildFragmentManager();
		tabViews = new ArrayList<TextView>();
		tabViews.add(voteTab);
		tabViews.add(preOrderTab);
		tabViews.add(forSaleTab);
	}

	private void setTabClickListeners() {
		voteTab.setOnClickListener(this);
		preOrderTab.setOnClickListener(this);
		forSaleTab.setOnClickListener(this);
	}

	public MenuListener getMenuListener() {
		return menuListener;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * For example, the first showTab(PREORDER) creates a PreOrderFragment, registers this as its
	 * listener and replaces the frame content with it; later calls reuse the cached instance. An
	 * index outside 0..2 leaves every label unselected and commits an empty transaction.
	 */
	private void showTab(int tabIndex) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();//开启界面管理transaction
		updateTabStyles(tabIndex);

		switch (tabIndex) {
			case VOTE://投票
				if (voteFragment == null) {//当投票界面为空时新建VoteFragment，并设置切换listener
					voteFragment = new VoteFragment();
					voteFragment.setVoteListener(this);
				}
				// replace removes whatever page is in the frame, so only the chosen page is
				// attached at a time.
				transaction.replace(R.id.fmv_fl_content, voteFragment);
				break;

			case PREORDER://预售中
				if (preOrderFragment == null) {
					preOrderFragment = new PreOrderFragment();
					preOrderFragment.setVoteListener(this);
				}
				transaction.replace(R.id.fmv_fl_content, preOrderFragment);
				break;

			case FORSALE://会员特卖
				if (forSaleFragment == null) {
					forSaleFragment = new ForSaleFragment();
					forSaleFragment.setTabListener(this);
				}
				transaction.replace(R.id.fmv_fl_content, forSaleFragment);
				break;

			default:
				break;
		}
		transaction.commit();
	}

	/**
	 * The tab at index gets a white background with black text and every other tab gets the
	 * reverse.
	 */
	private void updateTabStyles(int index) {
		if (tabViews.size() >= 0) {
			for (int i = 0; i < tabViews.size(); i++) {
				if (i == index) {
					Log.e("TAG", "");
					tabViews.get(index).setBackgroundResource(R.color.white);
					tabViews.get(index).setTextColor(getActivity().getResources().getColor(R.color.black));
				} else {
					tabViews.get(i).setBackgroundResource(R.color.black);
					tabViews.get(i).setTextColor(getActivity().getResources().getColor(R.color.white));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Maps each label's view id to its tab index; clicks from other views do nothing.
		switch (v.getId()) {
			case R.id.fmv_tv_vote://投票项
				showTab(VOTE);
				break;

			case R.id.fmv_tv_preorder://预售中
				showTab(PREORDER);
				break;

			case R.id.fmv_tv_forsale://会员特卖
				showTab(FORSALE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onTabsShow() {
		showTabs();
	}

	/**
	 * With a menu listener set, its showTabBar runs 200 ms later, on the thread that created
	 * the Handler.
	 */
	public void showTabs() {
		if (menuListener != null) {
			Handler handler = new Handler();
			handler.postDelayed(new ShowTabBarTask(this), 200);
		}
		// The animation runs only when the bar is hidden, but the menu listener is still told to
		// show its bar even when this bar is already visible.
		if (!tabsVisible) {
			// Starting at minus the bar height and ending at 0 slides the root view down from a
			// position one bar height higher; showOnEnd makes the listener set the bar visible.
			animateTab(-tabLayout.getMeasuredHeight(), 0, rootView, true);
			tabLayout.setVisibility(View.VISIBLE);
			tabsVisible = true;
		}
	}

	public void hideTabs() {
		if (tabsVisible) {
			ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
			// Before the bar slides away, the content frame is stretched to screen height minus
			// status bar height, e.g. 1920−75=1845 px, so the content fills the freed space.
			params.height = ScreenUtil.getScreenSize(getActivity()).y - DF_CartFrameLayout.getStatusBarHeight(getActivity());
			contentLayout.setLayoutParams(params);
			animateTab(0, -tabLayout.getMeasuredHeight(), rootView, false);
			tabsVisible = false;
		}
		// Unlike showTabs, the menu bar is hidden at once with no delay.
		if (menuListener != null)
			menuListener.hideTabBar();
	}

	@Override
	public void onTabsHide() {
		hideTabs();
	}


	/**
	 * Moves target vertically from fromY to toY over 200 ms; the listener gets the end first, then
	 * the start.
	 */
	public void animateTab(float fromY, float toY, View target, boolean showOnEnd) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(200);
		// Fill-after keeps the view drawn at toY until VoteAnimationListener clears the animation
		// and lays the view out for real.
		animation.setFillAfter(true);
		animation.setAnimationListener(new VoteAnimationListener(this, target, showOnEnd, toY, fromY));
		target.startAnimation(animation);
	}

}
