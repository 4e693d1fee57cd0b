/*
 * Handles a pick in the waist dialog of WriteReviewActivity: the option at index which is shown in
 * waistText through the waist label and kept in sizeWaist.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

class WaistPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    WaistPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.waistText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_waist, this.activity.waistOptions[which]));
        this.activity.sizeWaist = this.activity.waistOptions[which];
    }
}
