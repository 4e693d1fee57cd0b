/*
 * Starts Twitter invites from the Twitter button and checks the network on each click;
 * inviteTwitterFriends either logs the user in first or loads the followers directly, and with no
 * network only a toast appears.
 */
package com.briteza.module.module_third_party;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class TwitterInviteClickListener implements View.OnClickListener {
    final ThirdPartyInviteDialogActivity activity;

    TwitterInviteClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.inviteTwitterFriends();
        } else {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
        }
    }
}
