/*
 * Click handler that just calls finish on the order-tracking activity it was built with, closing
 * that screen.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class TrackBackClickListener implements View.OnClickListener
{
    final MyOrderTrackActivity activity;

    TrackBackClickListener(MyOrderTrackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
