/*
 * Cancelling the order-review success dialog ends WriteReviewActivity with result code 1.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

class SubmitSuccessCancelListener implements DialogInterface.OnCancelListener {

    final WriteReviewActivity activity;
    
    SubmitSuccessCancelListener(WriteReviewActivity owner) {
        activity = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The result is set before finishing so that the caller receives it.
        activity.setResult(1);
        activity.finishWithCleanup();
    }
}
