/*
 * Broadcast receiver that updates the profile fragment for four actions: new cart count, new
 * wallet count, login failure and login success. Each action name is compared in turn, and intents
 * with any other action are ignored.
 */
package com.briteza.module.module_profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.briteza.MyApp;

class ProfileFragmentReceiver extends BroadcastReceiver {
	final ProfileFragment fragment;
	ProfileFragmentReceiver(ProfileFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.briteza.action.updatecartnum")) {
			Log.e("TAG", "接收广播..");
			fragment.setCartNum(intent.getStringExtra("cartNum"));
		} else if (intent.getAction().equals("com.briteza.action.updatewalletnum")) {
			fragment.setWalletNum(intent.getStringExtra("walletNum"));
		} else if(intent.getAction().equals("com.briteza.action.logonfailure")) {
			// After a failed login the sign-in button is made clickable again so the user can
			// retry.
			fragment.showSignedOutState();// 退出登录
			fragment.signInButton.setClickable(true);
		} else if(intent.getAction().equals("com.briteza.action.logonsuccess")) {
			// On login success the user info is read from MyApp, the signed-in controls are shown
			// and the points request runs before the signed-in state is applied.
			fragment.signInButton.setVisibility(View.GONE);// 点击登录之后，改变UI，显示退出登录
			fragment.user = MyApp.getInstance().getUserInfo();
			fragment.signOutButton.setVisibility(View.VISIBLE);
			fragment.userPointsLayout.setVisibility(View.VISIBLE);
			fragment.bottomLine.setVisibility(View.VISIBLE);
			fragment.user = MyApp.getInstance().getUserInfo();
			fragment.requestPoints(false);
			fragment.showSignedInState();
		}
	}
}
