/*
 * Handles the result of the Facebook requests dialog: a sent request shows a count toast and
 * closes the activity, while a cancel or a failure keeps it open.
 */
package com.briteza.module.module_third_party;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.briteza.R;
import com.briteza.util.LogUtil;
import com.briteza.util.ToastUtil;

class FacebookDialogListener implements WebDialog.OnCompleteListener {
    final ThirdPartyInviteDialogActivity activity;

    FacebookDialogListener(final ThirdPartyInviteDialogActivity inviteDialogActivity) {
        activity = inviteDialogActivity;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            String postId = values.getString("request");
            if (postId != null) {
                LogUtil.logDebug("invite", "Publish successed - postId=" + postId);
                // Counts every key other than "request" as one recipient; for example, a bundle
                // holding "request" and two other keys gives 3 - 1 = 2 and the plural prompt.
                int count = values.size() - 1;
                // A count of 0 falls through both branches, so no toast appears and the activity
                // stays open.
                if (count == 1) {
                    Toast.makeText(activity.context, String.format(activity.getResources().getString(R.string.invite_friend_count_prompt), count),
                            Toast.LENGTH_SHORT).show();
                    activity.finishActivity();
                } else if (count > 1) {
                    Toast.makeText(activity.context, String.format(activity.getResources().getString(R.string.invite_friends_count_prompt), count),
                            Toast.LENGTH_SHORT).show();
                    activity.finishActivity();
                }
            } else {
                LogUtil.logDebug("invite", "Publish cancelled - Cancel!");
            }
        } else {
            // Closing the dialog or pressing Back is only logged; any other error shows the
            // generic request error toast.
            if (error instanceof FacebookOperationCanceledException) {
                LogUtil.logDebug("invite", "Publish cancelled - x or Back!");
            } else {
                LogUtil.logDebug("invite", "Publish failed");
                ToastUtil.showToast(activity.context, R.string.request_err_msg);
            }
        }
    }
}
