/*
 * Shows the settings screen and sends each row tap to its own action: opening currency, feedback,
 * contact and return-policy screens, checking for a new app version, and confirming a cache clear.
 * onCreate must run its steps in a fixed order, because the listener and data steps use the views
 * that bindViews looks up. Upgrade info is read from MyApp at start and replaced by a successful
 * check through ShopApi. The check's result comes back through onSuccess/onError, matched by tag.
 * A background task fills in the size of the Volley cache folder, and a broadcast receiver is
 * registered for the whole life of the activity.
 */
package com.briteza.module.module_profile;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.DownUpdateActivity;
import com.briteza.module.module_setting.ContactUSActivity;
import com.briteza.module.module_setting.CurrencyActivity;
import com.briteza.module.module_setting.FeedBackActivity;
import com.briteza.module.module_setting.ReturnPolicyActivity;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.ResponseCallback;
import com.briteza.util.FileUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.io.File;

/**
 * 基本设置界面
 */
public class ProfileSettingActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	
	private RelativeLayout currencyItem;
	private RelativeLayout versionItem;
	private RelativeLayout feedbackItem;
	private RelativeLayout contactUsItem;
	private RelativeLayout returnPolicyItem;
	private RelativeLayout clearCacheItem;
	
	private TextView currencyText;
	private TextView versionText;
	private ImageView newVersionTips;
	TextView clearCacheText;
	private DF_ActionBar actionBar;
	private BroadcastReceiver updateReceiver;

	/**
	 * Tag sent with the upgrade check; onSuccess and onError compare the callback tag to it so
	 * replies to other requests are ignored.
	 */
	private final String requestVersionUpdate="Request_getVersionUpdate";
	
	private final String requestClearCache="Request_clearCache";
	
	/**
	 * Kept as a field so the ok/cancel branches of onClick can dismiss the dialog that the version
	 * branch opened.
	 */
	private AlertDialog updateDialog;
	
	/**
	 * Latest known upgrade info: seeded from MyApp in initData, replaced by a successful check,
	 * read by the version row and handed to DownUpdateActivity; null means nothing is known yet,
	 * so the version row asks the server.
	 */
	private Upgrade_Dao upgradeDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_setting);
		bindViews();
		initActionBarAndReceiver();
		setListeners();
		initData();
	}
	
	private void bindViews(){
		actionBar = (DF_ActionBar)findViewById(R.id.profile_setting_actionbar);
		currencyItem=(RelativeLayout)findViewById(R.id.profile_setting_currency);
		currencyText=(TextView)findViewById(R.id.setting_tv_currency);
		versionItem=(RelativeLayout)findViewById(R.id.profile_setting_version);
		versionText=(TextView)findViewById(R.id.setting_tv_version);
		newVersionTips=(ImageView)findViewById(R.id.setting_new_version_tips);
		feedbackItem=(RelativeLayout)findViewById(R.id.profile_setting_feedback);
		contactUsItem=(RelativeLayout)findViewById(R.id.profile_setting_contact_us);
		returnPolicyItem=(RelativeLayout)findViewById(R.id.profile_setting_return_policy);
		clearCacheItem=(RelativeLayout)findViewById(R.id.profile_setting_clear);
		clearCacheText=(TextView)findViewById(R.id.setting_tv_clear);
		
	}
	
	private void initActionBarAndReceiver() {
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.menu_setting);
		// Registered here and unregistered in onDestroy; these two calls must stay paired, or the
		// receiver outlives the activity or is unregistered without having been registered.
		updateReceiver=new CurrencyUpdateReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.briteza.action.updatecurrency");
		registerReceiver(updateReceiver, filter);
	}
	
	private void initData() {
		currencyText.setText(CurrencyPrefs.getCurrencyTitlePref(this, "CURRENCY_TITLE"));
		versionText.setText(StringUtils.getVersionName(this));
		// Starts an asynchronous measurement; the cache row shows whatever text the layout holds
		// until the task finishes.
		calculateCacheSize();
		upgradeDao=MyApp.getInstance().getUpgradeInfo();
		
	}
	/**
	 * Measures the "volley" subfolder of the app cache directory, not the whole cache dir; it is
	 * public, so other code can call it again to refresh the shown size.
	 */
	public void calculateCacheSize() {
		new CacheSizeTask().execute(new File(getCacheDir(), "volley"));
	}

	/**
	 * Computes a file size off the main thread and shows the result text on it; it uses neither
	 * progress updates nor pre-execute work.
	 */
	class CacheSizeTask extends AsyncTask<File, Long, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(File... params) {
			// Only the first File argument is measured, so calculateCacheSize passes exactly one.
			return FileUtil.getFileSize(params[0]);
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// Guards against the text view being null when the result arrives.
			if(clearCacheText!=null){
				clearCacheText.setText(result);
			}
			super.onPostExecute(result);
		}
	}
	
	
	public void refreshCurrency() {
		currencyText.setText(CurrencyPrefs.getCurrencyTitlePref(this, "CURRENCY_TITLE"));
	}
	private void setListeners() {
		actionBar.leftButton.setOnClickListener(this);
		currencyItem.setOnClickListener(this);
		versionItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		contactUsItem.setOnClickListener(this);
		returnPolicyItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
	}
	
	/**
	 * Shows a progress dialog that onSuccess or onError dismisses, then asks ShopApi with this
	 * activity as the callback.
	 */
	private void requestVersionUpdate(){
		ProgressDialogHelper.getInstance().show(context);
		ShopApi.checkUpgrade(this, requestVersionUpdate);
	}
	

	@Override
	public void onSuccess(String tag, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// A successful check only stores the info and toggles the new-version badge; the update
		// dialog opens on the user's next tap on the version row, which then takes the cached-info
		// branch.
		if(requestVersionUpdate.equals(tag)&&response!=null){
			upgradeDao=(Upgrade_Dao)response;
			if(upgradeDao!=null){
				// A new version is any non-empty server version string that is not equal to the
				// installed version name, so "1.2" against "1.10" still counts as new; no ordering
				// is compared.
				if(!TextUtils.isEmpty(upgradeDao.version)&&!upgradeDao.version.equals(StringUtils.getVersionName(context))){
					newVersionTips.setVisibility(View.VISIBLE);
				}else{
					newVersionTips.setVisibility(View.GONE);
				}
				
			}
		}
		
	}
	
	@Override
	public void onError(String tag, int errCode, String errInfo, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// Only failures of the upgrade check are shown, as a toast carrying the server's error
		// text.
		if(requestVersionUpdate.equals(tag)){
			ToastUtil.showToast(context, errInfo);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_setting_currency:
			Intent currencyIntent=new Intent(context,CurrencyActivity.class);
			startActivity(currencyIntent);
			break;
		case R.id.profile_setting_version:
				// With cached info and a differing version it shows the update dialog; with an
				// equal or empty version it shows a "no update" message; with no info it runs the
				// network check.
				if(upgradeDao!=null){
					if(!TextUtils.isEmpty(upgradeDao.version)&&!upgradeDao.version.equals(StringUtils.getVersionName(context))){
						View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_main_update, null);
	    				TextView version =(TextView)dialogView.findViewById(R.id.update_version);
	    				Button ok=(Button)dialogView.findViewById(R.id.ok_btn);
	    				Button cancel=(Button)dialogView.findViewById(R.id.cancel_btn);
	    				// The dialog's buttons share this activity's onClick, so their ids ok_btn
	    				// and cancel_btn are handled in the same switch below.
	    				ok.setOnClickListener(this);
	    				cancel.setOnClickListener(this);
	    				version.setText("(V"+upgradeDao.version+")");
	    				// The returned dialog is stored so a later ok/cancel tap can dismiss it.
	    				updateDialog=ToastUtil.showCustomDialog(context, dialogView, null, false, true, true);
		    			updateDialog.setOnDismissListener(new SettingDialogDismissListener(this, dialogView));
					}else{
						ToastUtil.showMessageDialog(context, R.string.setting_version_prompt_title, R.string.setting_version_no_update_prompt, R.string.strings_comm_confirm, null, null);
					}
				}else{
					requestVersionUpdate();
				}
			break;
		case R.id.profile_setting_feedback:
			Intent feedbackIntent=new Intent(context,FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.profile_setting_contact_us:
			Intent contactUsIntent=new Intent(context,ContactUSActivity.class);
			startActivity(contactUsIntent);
			break;
		case R.id.profile_setting_return_policy:
			Intent returnIntent=new Intent(context,ReturnPolicyActivity.class);
			startActivity(returnIntent);
			break;
		case R.id.profile_setting_clear:
			// Only a confirmation dialog is shown here; the cache is cleared by
			// ClearCacheClickListener if the user confirms.
			ToastUtil.showConfirmDialog(context, R.string.setting_menu_clear_cache,
					R.string.setting_clear_cache_prompt,
					R.string.strings_comm_confirm, new ClearCacheClickListener(this),
					R.string.strings_comm_cancel, null, null);
			break;
		case R.id.ok_btn:
			Intent downIntent=new Intent(context, DownUpdateActivity.class);
			// Keyed by the class's simple name, so DownUpdateActivity must read it with the same
			// key; putExtra with an object requires Upgrade_Dao to be Serializable or Parcelable.
			downIntent.putExtra(Upgrade_Dao.class.getSimpleName(), upgradeDao);
			startActivity(downIntent);
			if(updateDialog!=null){
				updateDialog.dismiss();
			}
			break;
		case R.id.cancel_btn:
			if(updateDialog!=null){
				updateDialog.dismiss();
			}
			break;
		// The action bar's left button closes the screen.
		case R.id.wab_bn_left:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initActionBarAndReceiver before handing over to
		// the base class.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

}
