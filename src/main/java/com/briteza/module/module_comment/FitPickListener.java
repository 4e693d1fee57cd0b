/*
 * Handles a pick in the overall fit dialog of WriteReviewActivity. It shows the chosen text in
 * fitText and stores the matching key of the overall_fit map in sizeFit.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;

import com.briteza.R;

import java.util.Map;

class FitPickListener implements DialogInterface.OnClickListener {
    final WriteReviewActivity activity;

    FitPickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.fitText.setText(this.activity.getResourceText(R.string.goods_detail_text_comment_fit, this.activity.fitOptions[which]));
        // fitOptions holds the map's display values, so the key is found by scanning for an equal
        // value. If several entries match, the last one visited wins; if none match, sizeFit keeps
        // its old value.
        for (Map.Entry<String, String> ent : this.activity.sizeData.member_size.overall_fit.entrySet()) {
            if (ent.getValue().equals(this.activity.fitOptions[which])) {
                this.activity.sizeFit = ent.getKey();
            }
        }
    }
}
