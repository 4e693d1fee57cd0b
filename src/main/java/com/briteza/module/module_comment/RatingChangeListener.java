/*
 * Keeps the review rating in WriteReviewActivity at one star or more.
 */
package com.briteza.module.module_comment;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final WriteReviewActivity activity;

    RatingChangeListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is cut to an int, so 0.5 counts as 0 and is raised to 1.0. setRating calls
        // this listener again with 1.0, which does not match, so it does not loop.
        if (((int) rating) == 0) {
            this.activity.ratingBar.setRating(1.0f);
        }
    }
}
