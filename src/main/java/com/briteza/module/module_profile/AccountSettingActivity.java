/*
 * Shows the account setting screen with a back button and two options. Changing the password opens
 * ChangePasswordActivity, while changing the email only shows the no_change_email_address toast.
 * All three views share this activity as click listener, and onClick tells them apart by id.
 */
package com.briteza.module.module_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_my_account.account_manager.ChangePasswordActivity;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

/**
 * @ClassName: AccountSettingActivity
 * @Description: [My Account] -> [Account Setting]
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    private DF_ActionBar actionBar;
    private Button       changePasswordButton;
    private Button       changeEmailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        // initViews must run first, because setupActionBar and setListeners dereference the views
        // it finds.
        initViews();
        setupActionBar();
        setListeners();
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.account_setting_actionbar);
        changeEmailButton = (Button) findViewById(R.id.change_email_address);
        changePasswordButton = (Button) findViewById(R.id.change_password);
    }

    private void setupActionBar() {
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.myaccount_text_accountsetting);
    }

    private void setListeners() {
        // The action bar's left button acts as back; its id wab_bn_left is what onClick matches.
        actionBar.leftButton.setOnClickListener(this);
        changeEmailButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wab_bn_left:
            finish();
            break;
        case R.id.change_email_address:
            // No screen is opened for email; the toast is the whole action.
            ToastUtil.showToast(context, R.string.no_change_email_address);
            break;
        case R.id.change_password:
            // Opened with startActivity, so no result comes back to this activity.
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
