/*
 * Turns status broadcasts into calls on CartNumService. For the update-status action, a true
 * "updatecartservicerunningstatus" extra restarts tracking from the stored count. A false or
 * missing extra stops tracking.
 */
package com.briteza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteza.util.LogUtil;

class CartStatusReceiver extends BroadcastReceiver {
    final CartNumService cartService;

    CartStatusReceiver(CartNumService service) {
        super();
        cartService = service;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        LogUtil.logDebug(cartService.TAG, "--broadcastReceiver--");

        if (intent.getAction().equals("com.briteza.action.updatecartservicestatus")) {
            // A missing extra defaults to false, so a bare broadcast with this action stops
            // tracking.
            if (intent.getBooleanExtra("updatecartservicerunningstatus", false)) {
                cartService.startTracking();
            } else {
                cartService.stopTracking();
            }
        }

    }
}
