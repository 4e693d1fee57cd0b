/*
 * Starts the Facebook invite flow from the Facebook button and checks the network on each click;
 * with no network it shows the no-network toast and never builds the requests dialog.
 */
package com.briteza.module.module_third_party;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class FacebookInviteClickListener implements View.OnClickListener {
    final ThirdPartyInviteDialogActivity activity;

    FacebookInviteClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.shareOnFacebook();
        } else {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
        }
    }
}
