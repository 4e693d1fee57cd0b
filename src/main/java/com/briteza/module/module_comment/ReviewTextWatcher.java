/*
 * Limits the review text in WriteReviewActivity to 1000 characters and keeps the character counter
 * in commentSizeText up to date.
 */
package com.briteza.module.module_comment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.briteza.R;
import com.briteza.util.StringUtils;

class ReviewTextWatcher implements TextWatcher {
    final WriteReviewActivity activity;

    ReviewTextWatcher(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a paste that makes the text 1005 characters long is cut to its first 1000
        // and the cursor is moved to the end. The setText call runs the watcher again, but the
        // text is then within the limit, so it does not loop.
        if (this.activity.commentEdit.getText().length() > 1000) {
            this.activity.commentEdit.setText(this.activity.commentEdit.getText().toString().substring(0, 1000));
            this.activity.commentEdit.setSelection(this.activity.commentEdit.getText().toString().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter is only written when the text is within the limit; the over-limit pass is
        // skipped and the nested pass after the cut shows 1000.
        if (this.activity.commentEdit.getText().length() <= 1000) {
            this.activity.commentSizeText.setText(StringUtils.highlightStringWithColor(this.activity.context, R.string.write_review_text_comment_size, String.valueOf(this.activity.commentEdit.getText().length()), Color.GRAY));
        }
    }
}
