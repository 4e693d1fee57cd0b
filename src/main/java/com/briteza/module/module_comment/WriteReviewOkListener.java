/*
 * Confirming the goods-review success dialog closes WriteReviewActivity through finishWithCleanup;
 * with no result set, the caller gets the default cancelled result.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

class WriteReviewOkListener implements DialogInterface.OnClickListener {
    
    final WriteReviewActivity activity;
    
    WriteReviewOkListener(WriteReviewActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithCleanup();
    }
}
