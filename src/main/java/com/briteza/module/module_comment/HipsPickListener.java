/*
 * Handles a pick in the hips dialog of WriteReviewActivity: the option at index which is shown in
 * hipsText through the hips label and kept in sizeHips.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

class HipsPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    HipsPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.hipsText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_hips, this.activity.hipsOptions[which]));
        this.activity.sizeHips = this.activity.hipsOptions[which];
    }
}
