package com.briteza.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the cart count broadcast and shows the new count on the cart badge.
 */
class CartCountReceiver extends BroadcastReceiver {
    final DF_CartFrameLayout cartFrame;

    CartCountReceiver(DF_CartFrameLayout cartFrameLayout) {
        cartFrame = cartFrameLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and the "cartNum" key must match the sender's; other actions are ignored, and
        // a missing extra passes null.
        if ("com.briteza.action.updatecartnum".equals(intent.getAction())) {
            cartFrame.setCartNum(intent.getStringExtra("cartNum"));
        }
    }
}
