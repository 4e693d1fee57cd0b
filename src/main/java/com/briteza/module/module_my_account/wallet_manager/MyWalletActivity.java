/*
 * Hosts the wallet screen: two banner tabs above one content container that holds either
 * BalanceFragment or HistoryFragment. Every tab tap builds a new fragment and replaces the
 * container's current one without using the back stack, so the replaced fragment is destroyed and
 * the new one loads its data again. updateBanners keeps the two banners' highlight in step with
 * the tab on show.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briteza.R;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyWallet_Banner;

public class MyWalletActivity extends FragmentActivity implements View.OnClickListener {
	private DF_ActionBar actionBar;
	private DF_MyWallet_Banner balanceBanner, historyBanner;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private BalanceFragment balanceFragment;
	private HistoryFragment historyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initViews();
		initFragmentManager();
		// The balance tab is shown on start, before the click listeners are attached.
		showBalanceTab();
		bindListeners();
	}

	private void showBalanceTab() {
		updateBanners(true);
		// A new transaction is begun each time, because a committed FragmentTransaction cannot be
		// committed again.
		transaction = fragmentManager.beginTransaction();
		balanceFragment = new BalanceFragment();
		transaction.replace(R.id.amwl_fl_content, balanceFragment).commit();
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.amwl_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.account_my_wallet);
		actionBar.leftButton.setOnClickListener(this);
		
		balanceBanner = (DF_MyWallet_Banner) findViewById(R.id.amwl_mb_balance);
		historyBanner = (DF_MyWallet_Banner) findViewById(R.id.amwl_mb_histroy);
	}

	private void initFragmentManager() {
		fragmentManager = getSupportFragmentManager();
	}

	private void bindListeners() {
		balanceBanner.setOnClickListener(this);
		historyBanner.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.amwl_mb_balance:
			showBalanceTab();
			break;
		case R.id.amwl_mb_histroy:
			updateBanners(false);
			transaction = fragmentManager.beginTransaction();
			historyFragment = new HistoryFragment();
			transaction.replace(R.id.amwl_fl_content, historyFragment).commit();
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void updateBanners(boolean isBalanceSelected) {
		if (isBalanceSelected) {
			balanceBanner.setBannerImgBg(R.drawable.mywallet_balance_selected);
			balanceBanner.setBannerTextColor(R.color.white);
			historyBanner.setBannerImgBg(R.drawable.mywallet_history_unselected);
			historyBanner.setBannerTextColor(R.color.my_wallet_banner_text_unselectedbg);
		} else {
			balanceBanner.setBannerImgBg(R.drawable.mywallet_balance_unselected);
			balanceBanner.setBannerTextColor(R.color.my_wallet_banner_text_unselectedbg);
			historyBanner.setBannerImgBg(R.drawable.mywallet_history_selected);
			historyBanner.setBannerTextColor(R.color.white);
		}
	}
}
