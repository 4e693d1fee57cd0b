/*
 * Broadcast receiver that, on the logon-success action, asks ShopApi for the share and cart
 * counts. It passes the main activity and the same request keys that MainActivity's onSuccess
 * handles and onDestroy cancels.
 */
package com.briteza.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteza.api.ShopApi;

class LogonSuccessReceiver extends BroadcastReceiver {
	final MainActivity activity;

	LogonSuccessReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.briteza.action.logonsuccess")) {
			// 登录成功后请求数量信息
			ShopApi.getShareNums(activity, "Request_share_nums");
			ShopApi.getCartNum(activity, "Request_cart_num");
		}
	}
}
