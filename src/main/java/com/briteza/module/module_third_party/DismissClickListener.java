/*
 * Dismisses the Twitter friends dialog from its cancel button, so inviteDialog must already be set
 * by showTwitterFriendsDialog before any click.
 */
package com.briteza.module.module_third_party;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ThirdPartyInviteDialogActivity activity;

    DismissClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.inviteDialog.dismiss();
    }
}
