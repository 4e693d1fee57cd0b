/*
 * Handles a pick in the height dialog of WriteReviewActivity: the option at index which is shown
 * in heightText through the height label and kept in sizeHeight.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

class HeightPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    HeightPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.heightText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_height, this.activity.heightOptions[which]));
        this.activity.sizeHeight = this.activity.heightOptions[which];
    }
}
