/*
 * Confirming the order-review success dialog ends WriteReviewActivity with result code 1.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

class SubmitSuccessOkListener implements DialogInterface.OnClickListener {

    final WriteReviewActivity activity;
    
    SubmitSuccessOkListener(WriteReviewActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result must be set before finishWithCleanup calls finish, or the caller never sees
        // it.
        activity.setResult(1);
        activity.finishWithCleanup();
    }
}
