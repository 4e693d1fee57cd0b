/*
 * Closes the given TipsAndHelpActivity when the view this listener is attached to is tapped.
 */
package com.briteza.module.module_photo_upload;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TipsAndHelpActivity activity;

    FinishClickListener(TipsAndHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
