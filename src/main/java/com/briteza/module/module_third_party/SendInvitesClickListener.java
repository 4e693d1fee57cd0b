/*
 * Sends the invites chosen in the friends dialog when its send button is tapped.
 */
package com.briteza.module.module_third_party;

import android.view.View;

import com.briteza.module.InviteTwitterAdapter;

import java.util.List;

class SendInvitesClickListener implements View.OnClickListener {
    final ThirdPartyInviteDialogActivity activity;
    private final InviteTwitterAdapter adapter;

    SendInvitesClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity, final InviteTwitterAdapter inviteTwitterAdapter) {
        activity = inviteDialogActivity;
        adapter = inviteTwitterAdapter;
    }

    @Override
    public void onClick(View v) {
        // The task takes varargs lists and reads only element 0; the dialog is dismissed at once
        // while sending runs in the background.
        activity.new SendInvitesTask().execute(new List[]{adapter.getSelectedIds()});
        activity.inviteDialog.dismiss();
    }
}
