/*
 * Settings menu fragment that shows the currency title, the app version and the size of the volley
 * cache directory, and opens the currency, feedback, contact-us and return-policy screens. When
 * MyApp holds no upgrade info it checks for an upgrade on view creation, and it shows a tip icon
 * when the reported version differs from the installed one. The version row can also open a
 * download dialog. A receiver for com.briteza.action.updatecurrency, which CurrencyActivity
 * broadcasts, is registered in onCreateView and unregistered in onDestroyView. This fragment is
 * the click listener for every row, the back button and the update dialog's buttons.
 */
package com.briteza.module.module_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.DownUpdateActivity;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.FileUtil;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.io.File;

/**
 * 设置_界面
 *
 * @ClassName: SettingMenuFragment
 */
public class SettingMenuFragment extends Fragment implements
        View.OnClickListener, ResponseCallback {
    private final String logTag = SettingMenuFragment.class.getSimpleName();
    private final String clearCacheTag = "Request_clearCache";
    /**
     * Shared by checkVersionUpdate, the two callbacks and the cancel in onDestroyView.
     */
    private final String versionUpdateTag = "Request_getVersionUpdate";

    private DF_ActionBar actionBar;
    private RelativeLayout currencyItem; // 货币
    private RelativeLayout versionItem;  // 版本
    private RelativeLayout feedbackItem; // 反馈
    private RelativeLayout contactUsItem;
    private RelativeLayout returnPolicyItem; // 退换货政策
    private RelativeLayout clearCacheItem;   // 清除缓存
    private TextView currencyText;
    private TextView versionText;
    private ImageView newVersionTips;
    /**
     * Written by CacheSizeTask.showResult on the main thread once the size has been measured.
     */
    TextView cacheSizeText;

    /**
     * Id of the row currently painted as pressed; starts at 0, and highlightMenu repaints only
     * when a different id arrives.
     */
    private int selectedId; // 用于记录选中的设置选项id
    /**
     * Set from outside through setMenuFrame; while it is null the back button click does nothing.
     */
    private MenuListener menuFrame; // 用于处理返回按钮事件
    private BroadcastReceiver receiver;
    /**
     * Comes from MyApp in refreshViews or from the upgrade response; null means no check result is
     * known, so a click on the version row starts a new check.
     */
    private Upgrade_Dao upgradeInfo;
    /**
     * Most recent update dialog; the ok and cancel buttons dismiss it.
     */
    private AlertDialog updateDialog;

    @Override
    public void onAttach(Activity activity) {
        // These lifecycle hooks only add debug logging before the default behaviour.
        LogUtil.logDebug(logTag, "SettingMenuFragment---onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(logTag, "SettingMenuFragment---onCreate");
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logDebug(logTag, "SettingMenuFragment---onCreateView");
        // Inflated with attachToRoot false; the view is returned to the fragment framework, which
        // attaches it.
        View settingView = inflater.inflate(R.layout.fragment_setting_menu, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(settingView);
        bindListeners();
        // refreshViews replaces upgradeInfo with MyApp's value, so a result that onSuccess stored
        // only in this fragment is discarded at this point.
        refreshViews();
        AnalyticsScreens.trackScreen("Setting");

        // With no info, a check is requested and the tip stays hidden until onSuccess decides.
        // With info, the tip shows when the version string is non-empty and differs from the
        // installed version name: "2.1" against "2.0" shows it, and so does "1.9", because any
        // difference counts.
        if (upgradeInfo == null) {
            // 检查升级
            checkVersionUpdate();
            newVersionTips.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(upgradeInfo.version) && !upgradeInfo.version.equals(StringUtils.getVersionName(getActivity()))) {
            newVersionTips.setVisibility(View.VISIBLE);
        }
        return settingView;
    }

    public void initViews(View settingView) {
        actionBar = (DF_ActionBar) settingView.findViewById(R.id.fsm_ab_actionbar);
        actionBar.showLeftButton();
        currencyItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_currency);
        currencyText = (TextView) settingView.findViewById(R.id.fsm_tv_currency);
        versionItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_version);
        versionText = (TextView) settingView.findViewById(R.id.fsm_tv_version);
        newVersionTips = (ImageView) settingView.findViewById(R.id.fsm_iv_new_version_tips);
        feedbackItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_feedback);
        contactUsItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_contact_us);
        returnPolicyItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_return_policy);
        clearCacheItem = (RelativeLayout) settingView.findViewById(R.id.fsm_rl_clear_cache);
        cacheSizeText = (TextView) settingView
                .findViewById(R.id.fsm_tv_clear_cache);
    }


    public void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        currencyItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        contactUsItem.setOnClickListener(this);
        returnPolicyItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        // A new receiver is registered each time the view is created; onDestroyView unregisters
        // it, so the two calls have to stay paired.
        receiver = new CurrencyUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briteza.action.updatecurrency");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    public void refreshViews() {
        actionBar.setTitle(R.string.menu_setting);
        // Title read from CurrencyPrefs under the key CURRENCY_TITLE; refreshCurrency repeats the
        // same read.
        currencyText.setText(CurrencyPrefs.getCurrencyTitlePref(
                getActivity(), "CURRENCY_TITLE"));
        versionText.setText(StringUtils.getVersionName(getActivity()));
        // Starts an asynchronous measurement; CacheSizeTask fills in the text later.
        calculateCacheSize();
        upgradeInfo = MyApp.getInstance().getUpgradeInfo();
    }

    /*
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        // Either callback closes the progress dialog shown here.
        ProgressDialogHelper.getInstance().show(getActivity());
        ShopApi.checkUpgrade(this, versionUpdateTag);
    }

    // 计算并显示缓存大小
    public void calculateCacheSize() {
        // Measures getCacheDir()/volley on a background thread and shows the string from
        // FileUtil.getFileSize as it is.
        new CacheSizeTask()
                .execute(new File(getActivity().getCacheDir(),
                        "volley"));
    }

    // 刷新货币
    public void refreshCurrency() {
        currencyText.setText(CurrencyPrefs.getCurrencyTitlePref(
                getActivity(), "CURRENCY_TITLE"));
    }

    private void highlightMenu(int id) {
        // All six rows are reset to normal before the chosen one is set to pressed, so one row at
        // most looks selected; an id that matches no row leaves them all normal.
        if (id != selectedId) {
            selectedId = id;
            currencyItem.setBackgroundResource(R.drawable.menu_bg_normal);
            versionItem.setBackgroundResource(R.drawable.menu_bg_normal);
            feedbackItem.setBackgroundResource(R.drawable.menu_bg_normal);
            contactUsItem.setBackgroundResource(R.drawable.menu_bg_normal);
            returnPolicyItem.setBackgroundResource(R.drawable.menu_bg_normal);
            clearCacheItem.setBackgroundResource(R.drawable.menu_bg_normal);
            switch (id) {
                case R.id.fsm_rl_currency:
                    currencyItem.setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                case R.id.fsm_rl_version:
                    versionItem.setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                case R.id.fsm_rl_feedback:
                    feedbackItem
                            .setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                case R.id.fsm_rl_contact_us:
                    contactUsItem.setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                case R.id.fsm_rl_return_policy:
                    returnPolicyItem
                            .setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                case R.id.fsm_rl_clear_cache:
                    clearCacheItem
                            .setBackgroundResource(R.drawable.menu_bg_pressed);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows, the back button and the update dialog's ok and cancel buttons all lead here, so
        // the cases are told apart only by view id.
        Intent intent;
        switch (v.getId()) {
            case R.id.ok_btn:  // 版本升级
                intent = new Intent(getActivity(), DownUpdateActivity.class);
                // The extra's key is the simple class name of Upgrade_Dao, so the receiving
                // activity has to read it under that same key.
                intent.putExtra(Upgrade_Dao.class.getSimpleName(), upgradeInfo);
                startActivity(intent);
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                break;

            case R.id.cancel_btn: // 暂不升级
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                break;
            case R.id.fsm_rl_currency:  // 货币
                highlightMenu(R.id.fsm_rl_currency);
                intent = new Intent(getActivity(), CurrencyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fsm_rl_version: // 版本
                highlightMenu(R.id.fsm_rl_version);
                // With no info this click only starts a check; the result only updates the tip
                // icon, and a later click opens the dialog.
                if (upgradeInfo != null) {
                    // An empty version, or one equal to the installed version name, means no
                    // update; installed "2.0" and reported "2.0" show the no-update message.
                    if (TextUtils.isEmpty(upgradeInfo.version) || upgradeInfo.version.equals(StringUtils.getVersionName(getActivity()))) {
                        ToastUtil.showMessageDialog(getActivity(), R.string.setting_version_prompt_title, R.string.setting_version_no_update_prompt, R.string.strings_comm_confirm, null, null);
                    } else { // 有版本更新
                        View updateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_update, null);
                        TextView updateTextView = (TextView) updateView.findViewById(R.id.update_version);
                        Button okBtn = (Button) (updateView.findViewById(R.id.ok_btn));
                        Button cancelBtn = (Button) (updateView.findViewById(R.id.cancel_btn));
                        // The dialog's buttons use this fragment as their listener and are handled
                        // by the ok_btn and cancel_btn cases above.
                        okBtn.setOnClickListener(this);
                        cancelBtn.setOnClickListener(this);
                        // Shows the reported version in brackets, so "2.1" becomes "(V2.1)".
                        updateTextView.setText("(V" + upgradeInfo.version + ")");
                        updateDialog = ToastUtil.showCustomDialog(getActivity(), updateView, null, false, true, true);
                        // Kept in updateDialog so the ok and cancel cases can dismiss it.
                        updateDialog.setOnDismissListener(new PopupDismissListener( this, updateView));
                    }
                } else {
                    checkVersionUpdate(); // 请求服务器，检查是否有新版本
                }
                break;
            case R.id.fsm_rl_feedback:     // 反馈
                highlightMenu(R.id.fsm_rl_feedback);
                intent = new Intent(getActivity(), FeedBackActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fsm_rl_contact_us:
                highlightMenu(R.id.fsm_rl_contact_us);
                intent = new Intent(getActivity(), ContactUSActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fsm_rl_return_policy: // 退换货政策
                highlightMenu(R.id.fsm_rl_return_policy);
                intent = new Intent(getActivity(), ReturnPolicyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fsm_rl_clear_cache: // 清除缓存
                highlightMenu(R.id.fsm_rl_clear_cache);
                // Opens a confirmation dialog whose confirm button is handled by a
                // ClearCacheDialogListener that holds this fragment.
                ToastUtil.showConfirmDialog(getActivity(), R.string.setting_menu_clear_cache,
                        R.string.setting_clear_cache_prompt, R.string.strings_comm_confirm,
                        new ClearCacheDialogListener( this),
                        R.string.strings_comm_cancel, null, null);
                break;
            case R.id.wab_bn_left: // back按钮
                if (menuFrame != null) {
                    menuFrame.closeSubMenu(1, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.logDebug(logTag, "SettingMenuFragment---onDestroyView");
        // Undoes the registration that bindListeners made for this view, and cancels the version
        // check so its callback is not delivered to the destroyed views.
        getActivity().unregisterReceiver(receiver);
        VolleyManager.cancelAll(versionUpdateTag);
        super.onDestroyView();
    }

    public MenuListener getMenuFrame() {
        return menuFrame;
    }

    public void setMenuFrame(MenuListener menuFrame) {
        this.menuFrame = menuFrame;
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        // Keeps the response only in this fragment and sets the tip with the same rule as
        // onCreateView; no dialog is opened here.
        if (versionUpdateTag.equals(tag) && response != null) {
            upgradeInfo = (Upgrade_Dao) response;
            if (upgradeInfo != null) {
                if (!TextUtils.isEmpty(upgradeInfo.version) && !upgradeInfo.version.equals(StringUtils.getVersionName(getActivity()))) {
                    newVersionTips.setVisibility(View.VISIBLE);
                } else {
                    newVersionTips.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(String tag, int state, String msg, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (versionUpdateTag.equals(tag)) {
            // Only the version check's error is shown; upgradeInfo stays null, so the next click
            // on the version row checks again.
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    /**
     * Runs FileUtil.getFileSize off the main thread and puts the result text into cacheSizeText;
     * the overrides pass their work to helper methods, which also call the default
     * implementations.
     */
    class CacheSizeTask extends AsyncTask<File, Long, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(File... params) {
            return measureCacheSize(params);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected String measureCacheSize(File... params) {
            // Only the first file passed to execute is measured.
            return FileUtil.getFileSize(params[0]);
        }

        protected void reportProgress(Long... values) {
            super.onProgressUpdate(values);
        }

        protected void showResult(String result) {
            // Skips the update when the view lookup found no cache-size text view.
            if (cacheSizeText != null) {
                cacheSizeText.setText(result);
            }
            super.onPostExecute(result);
        }
    }

}
