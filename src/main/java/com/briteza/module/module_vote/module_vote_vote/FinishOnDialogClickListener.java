/*
 * Finishes the detail activity when any button of the attached dialog is clicked; which is
 * ignored, so every button acts the same.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.DialogInterface;

class FinishOnDialogClickListener implements DialogInterface.OnClickListener {

    final VoteGoodsDetail detail;

    FinishOnDialogClickListener(VoteGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detail.finish();
    }

}
