/*
 * Receives the Twitter login result for the invite activity: success loads the user's followers,
 * and failure shows the generic request error toast and ignores the passed message.
 */
package com.briteza.module.module_third_party;

import com.briteza.R;
import com.briteza.util.LogUtil;
import com.briteza.util.ToastUtil;

class TwitterLoginListener implements ThirdPartyAuth.AuthListener {
    final ThirdPartyInviteDialogActivity activity;

    TwitterLoginListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onAuthSuccess(String request) {
        String text = activity.twitterAuth.getUserName();
        // An empty stored name is logged as "No Name"; the name is used only for that log line.
        if (text.equals("")) {
            text = "No Name";
        }
        LogUtil.logDebug("invite", "Twitter_username=" + text);
        activity.new LoadFollowersTask().execute("");
    }

    @Override
    public void onAuthFailure(String error) {
        ToastUtil.showToast(activity.context, R.string.request_err_msg);
    }
}
