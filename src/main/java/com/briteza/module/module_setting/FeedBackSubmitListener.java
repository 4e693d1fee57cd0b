/*
 * On click, reads FeedBackActivity's message and e-mail fields and builds one text from them. It
 * sends that text with the activity as the reply callback, under the tag "Request_SendFeedback".
 * An empty message is checked first, then the network; either stops the send with a toast before
 * anything is disabled.
 */
package com.briteza.module.module_setting;

import android.text.TextUtils;
import android.view.View;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

/**
 * Sends the feedback text, with the e-mail the user gave, to the server. An empty text is refused;
 * the send button stays disabled until FeedBackActivity gets the reply.
 */
class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        String message = activity.messageField.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showToast(activity, R.string.setting_feedback_message_prompt);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, R.string.request_no_network_msg);
            return;
        }
        // The sent text is the trimmed message, then " type:Android", then " email:" and the
        // address if one was typed. For example, "Great app" with no e-mail becomes "Great app
        // type:Android".
        StringBuilder content = new StringBuilder(message);
        content.append(" type:Android");
        String email = activity.emailField.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            content.append(" email:").append(email);
        }
        activity.actionBar.rightButton.setEnabled(false);
        ProgressDialogHelper.getInstance().show(activity);
        ShopApi.sendAppFeedback(content.toString(), activity, "Request_SendFeedback");
    }
}
