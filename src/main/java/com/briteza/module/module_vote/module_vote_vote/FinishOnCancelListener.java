/*
 * Finishes the detail activity whenever the dialog this listener is attached to is cancelled, for
 * example by the back key.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final VoteGoodsDetail detail;

    FinishOnCancelListener(VoteGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        detail.finish();
    }

}
