/*
 * Closes MyOrderReviewActivity when the dialog it is attached to is cancelled, for example by back
 * or an outside tap.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final MyOrderReviewActivity activity;

    FinishOnCancelListener(MyOrderReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
