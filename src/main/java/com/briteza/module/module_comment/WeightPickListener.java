/*
 * Handles a pick in the weight dialog of WriteReviewActivity: the option at index which is shown
 * in weightText through the weight label and kept in sizeWeight.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

class WeightPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    WeightPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.weightText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_weight, this.activity.weightOptions[which]));
        this.activity.sizeWeight = this.activity.weightOptions[which];
    }
}
