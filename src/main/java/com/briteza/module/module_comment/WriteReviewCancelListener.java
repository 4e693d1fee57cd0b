/*
 * Cancelling the goods-review success dialog closes WriteReviewActivity through finishWithCleanup
 * without setting any result code.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

class WriteReviewCancelListener implements DialogInterface.OnCancelListener {
    
    final WriteReviewActivity activity;
    
    WriteReviewCancelListener(WriteReviewActivity owner) {
        activity = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithCleanup();
    }
    
}
