/*
 * Contact form screen that checks a message type, name, email, optional order number and message,
 * then sends either an after-sales or a company message through ShopApi. Picking a type from the
 * list dialog (showTypeDialog, then ContactUsTypeSelectListener) shows or hides the order-number
 * row. That row's visibility later decides both which fields are required and which endpoint is
 * called. Both requests carry requestTag, so only they reach onSuccess and onError, and onDestroy
 * cancels them. The send button stays disabled from submission until one of those callbacks runs.
 */
package com.briteza.module.module_setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.HashMap;

/**
 * 联系我们_界面
 *
 * @ClassName: ContactUSActivity
 */
@SuppressLint("UseSparseArrays")
public class ContactUSActivity extends BaseActivity implements ResponseCallback {

    /**
     * Shared by both send calls, so the callbacks and the cancel in onDestroy cover whichever
     * endpoint was used.
     */
    private final String requestTag = "Request_commitMessage";

    private DF_ActionBar actionBar;
    /**
     * Read once in initViews; submitMessage accepts a null value here and then leaves out the
     * member id.
     */
    private TextBundle userInfo;
    /**
     * Package-private, like orderNoLayout and typeOptions, because ContactUsTypeSelectListener
     * reads or writes them directly.
     */
    EditText typeField;
    private EditText nameField;
    private EditText emailField;
    LinearLayout orderNoLayout;
    private EditText orderNoField;
    private EditText messageField;
    /**
     * Keys 1 and 2 hold the setting_contact_us_type_pre and setting_contact_us_type_aft labels; a
     * position in the type dialog equals its key minus one.
     */
    HashMap<Integer, String> typeOptions = new HashMap<Integer, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Filled before the listeners are bound, so both options exist before any click can open
        // the type dialog.
        typeOptions.put(1, getResources().getString(R.string.setting_contact_us_type_pre));
        typeOptions.put(2, getResources().getString(R.string.setting_contact_us_type_aft));
        initViews();
        bindListeners();
        AnalyticsScreens.trackScreen("contact us");
    }

    private void initViews() {
        userInfo = MyApp.getInstance().getUserInfo();

        actionBar = (DF_ActionBar) findViewById(R.id.acu_ab_actionbar);
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.setting_menu_contact_us);
        actionBar.showRightButton();
        actionBar.setRightTxt(R.string.strings_comm_send);
        typeField = (EditText) findViewById(R.id.acu_et_type);
        nameField = (EditText) findViewById(R.id.acu_et_name);

        emailField = (EditText) findViewById(R.id.acu_et_email);
        orderNoLayout = (LinearLayout) findViewById(R.id.acu_ll_order_no);
        orderNoField = (EditText) findViewById(R.id.acu_et_order_no);
        messageField = (EditText) findViewById(R.id.acu_et_message);

    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(new ContactUsBackListener( this));

        actionBar.rightButton.setOnClickListener(new ContactUsSubmitListener( this));

        typeField.setOnClickListener(new ContactUsTypeClickListener( this));
    }

    /*
     *发送留言
     */
    final void submitMessage() {
        // Checks run in form order and stop at the first failure with a single toast; the trimmed
        // type text must equal one of the two option labels exactly.
        if (!typeOptions.containsValue(typeField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.setting_contact_us_type_prompt);
            return;
        }
        if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.setting_contact_us_name_prompt);
            return;
        }
        if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.forget_dialog_email_empty);
            return;
        }
        if (!StringUtils.isValidEmail(emailField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.register_dialog_username_incorrect);
            return;
        }
        // The order number is required only while its row is visible, which happens after the
        // setting_contact_us_type_aft label was picked.
        if (orderNoLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(orderNoField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.setting_contact_us_order_no_prompt);
            return;
        }
        if (TextUtils.isEmpty(messageField.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.setting_contact_us_message_prompt);
            return;
        }
        StringBuilder msgBuilder = new StringBuilder();

        msgBuilder.append(messageField.getText().toString().trim());
        msgBuilder.append(" type:Android");
        msgBuilder.append(" email:" + emailField.getText().toString().trim());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.memberId)) {
            msgBuilder.append(" member_id:" + userInfo.memberId);
        }
        // Same visibility test as in the checks above: a visible row sends the order number
        // through sendAfterSalesMessage, otherwise sendCompanyMessage is called without it.
        if (orderNoLayout.getVisibility() == View.VISIBLE) {
            ShopApi.sendAfterSalesMessage(orderNoField.getText().toString().trim(),
                    nameField.getText().toString().trim(),
                    emailField.getText().toString().trim(), msgBuilder.toString(), this, requestTag);
        } else {
            ShopApi.sendCompanyMessage(
                    nameField.getText().toString().trim(),
                    emailField.getText().toString().trim(), msgBuilder.toString(), this, requestTag);
        }
        // Stays disabled until onSuccess or onError re-enables it, so repeated taps cannot send
        // duplicate messages while one is pending.
        actionBar.rightButton.setEnabled(false);
        ProgressDialogHelper.getInstance().show(context);
    }

    /*
     * 选择留言类型
     */
    final void showTypeDialog() {
        // Labels are listed in key order, and ContactUsTypeSelectListener relies on that order
        // when it adds one to the clicked index.
        ToastUtil.showListDialog(context, new String[]{typeOptions.get(1),
                typeOptions.get(2)}, new ContactUsTypeSelectListener( this));
    }


    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        // Only the message is cleared; type, name, email and order number stay filled. Confirming
        // or cancelling the dialog both finish the activity.
        if (requestTag.equals(tag)) {
            actionBar.rightButton.setEnabled(true);
            messageField.setText(null);
            ToastUtil.showConfirmDialog(context, R.string.setting_contact_us_submit_success, new ContactUsSuccessDialogListener( this), new ContactUsCancelListener( this));
        }
    }

    @Override
    public void onError(String tag, int state, String msg, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(tag)) {
            actionBar.rightButton.setEnabled(true);
            // Shows the msg passed to onError as it is; the form keeps its contents so the user
            // can send again.
            ToastUtil.showToast(context, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending send before teardown, so its callback is not delivered to this
        // finished activity.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }

}
