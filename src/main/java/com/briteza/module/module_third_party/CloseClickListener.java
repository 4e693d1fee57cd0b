/*
 * Closes the invite activity when its content layout is tapped; setListeners attaches this
 * listener to that layout.
 */
package com.briteza.module.module_third_party;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ThirdPartyInviteDialogActivity activity;

    CloseClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finishActivity();
    }
}
