/*
 * Message handler for PaymentActivity: a message whose what is 1 is logged and makes
 * payClickLayout visible, and every other message is ignored.
 */
package com.briteza.module.module_my_account.order_manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briteza.util.LogUtil;

class PaymentResultHandler extends Handler {
    final PaymentActivity activity;

    PaymentResultHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            LogUtil.logDebug(activity.logTag, "handler");

            activity.payClickLayout.setVisibility(View.VISIBLE);
        }
    }
}
