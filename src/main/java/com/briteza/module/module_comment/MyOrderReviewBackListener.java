/*
 * A click handler that closes the MyOrderReviewActivity it was given by calling finish on it; it
 * does nothing else.
 */
package com.briteza.module.module_comment;

import android.view.View;

class MyOrderReviewBackListener implements View.OnClickListener {
    
    final MyOrderReviewActivity activity;
    
    MyOrderReviewBackListener(MyOrderReviewActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
