/*
 * Feedback screen with an email field and a message field; the email is filled in from the
 * logged-in user's info when it is valid. The action bar's buttons pass clicks to
 * FeedBackCloseListener and FeedBackSubmitListener. Results tagged requestTag re-enable the send
 * button. On success the message is cleared and a confirmation dialog appears; on error the
 * message is toasted.
 */
package com.briteza.module.module_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

/**
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈_界面
 */
public class FeedBackActivity extends BaseActivity implements ResponseCallback {

    private final String requestTag = "Request_SendFeedback";
    DF_ActionBar actionBar;
    EditText emailField;
    EditText messageField;
    /**
     * Always read from MyApp in loadUserEmail, but its email is only used for the prefill when the
     * user is logged in.
     */
    TextBundle userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // initViews has to run before loadUserEmail, which writes into emailField.
        initViews();
        loadUserEmail();
        bindListeners();
        AnalyticsScreens.trackScreen("feedback");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.afb_ab_actionbar);
        actionBar.showLeftButton();
        actionBar.showRightButton();
        actionBar.setRightTxt(R.string.strings_comm_send);
        actionBar.setTitle(R.string.setting_menu_feedback);

        emailField = (EditText) findViewById(R.id.afb_et_email);
        messageField = (EditText) findViewById(R.id.afb_et_message);

    }

    private void loadUserEmail() {
        userInfo = MyApp.getInstance().getUserInfo();
        // Fills the field only when logged in and the stored email is non-empty and passes
        // isValidEmail; otherwise the field stays as inflated.
        if (!MyApp.getInstance().isLoggedOut() && !TextUtils.isEmpty(userInfo.email)
                && StringUtils.isValidEmail(userInfo.email)) {
            emailField.setText(userInfo.email);
        }
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(new FeedBackCloseListener( this));
        actionBar.rightButton.setOnClickListener(new FeedBackSubmitListener( this));
    }


    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        // The tag check ignores responses for other requests; on success the email is kept, and
        // the dialog's OK and cancel listeners both receive this activity.
        if (requestTag.equals(tag)) {
            actionBar.rightButton.setEnabled(true);
            messageField.setText(null);
            ToastUtil.showConfirmDialog(context, R.string.setting_feedback_send_success, new FeedBackDialogOkListener( this), new FeedBackDialogCancelListener( this));
            messageField.setText("");
        }
    }

    @Override
    public void onError(String tag, int state, String msg, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(tag)) {
            actionBar.rightButton.setEnabled(true);
            ToastUtil.showToast(context, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending feedback request so its callback is not delivered to the destroyed
        // screen.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }

}
