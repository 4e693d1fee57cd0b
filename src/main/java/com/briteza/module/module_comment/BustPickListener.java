/*
 * Handles a pick in the bust size dialog of WriteReviewActivity: which indexes bustOptions, and
 * the chosen value is shown in bustText through the bust size label and also kept in sizeBust.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

class BustPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    BustPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.bustText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_bust_size, this.activity.bustOptions[which]));
        this.activity.sizeBust = this.activity.bustOptions[which];
    }
}
