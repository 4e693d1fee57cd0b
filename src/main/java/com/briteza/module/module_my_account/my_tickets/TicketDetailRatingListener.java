/*
 * Keeps the ticket rating from going below one star.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.widget.RatingBar;

class TicketDetailRatingListener implements RatingBar.OnRatingBarChangeListener {
    final TicketDetailActivity activity;

    TicketDetailRatingListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        // The float rating is cut to an int, so 0.5 becomes 0 and the bar is reset to 1. The
        // change is made on the activity's ratingBar, not on the ratingBar argument.
        int myRating = (int) rating;
        if (myRating == 0) {
            this.activity.ratingBar.setRating(1);
        }
    }
}
