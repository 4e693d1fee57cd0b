/*
 * Hosts ProfileFragment in an activity through SettingsTest.host and starts the account and
 * settings activities directly. Each tap is checked by the activity it starts, read through the
 * Robolectric shadow. The signed-in member lives in MyApp, and the tests change it with signIn,
 * refreshUserInfo, setUser and sign out. The version row's behaviour depends on the Upgrade_Dao
 * kept in MyApp.
 */
package com.briteza.module.module_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.loading.TextBundle;
import com.briteza.module.DownUpdateActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_my_account.account_manager.ChangePasswordActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.briteza.module.module_my_account.my_tickets.MyTicketsActivity;
import com.briteza.module.module_my_account.order_manager.MyOrderActivity;
import com.briteza.module.module_my_account.wallet_manager.MyWalletActivity;
import com.briteza.module.module_my_account.wishlist_manager.MyWishListActivity;
import com.briteza.module.module_recently_viewed.RecentlyViewedActivity;
import com.briteza.module.module_setting.ContactUSActivity;
import com.briteza.module.module_setting.CurrencyActivity;
import com.briteza.module.module_setting.FeedBackActivity;
import com.briteza.module.module_setting.ReturnPolicyActivity;
import com.briteza.module.module_setting.SettingsTest;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.module.module_third_party.ThirdPartyInviteDialogActivity;
import com.briteza.module.module_wallet.WalletActivity;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.util.FileUtil;
import com.briteza.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The profile tab and the account and settings screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StandInServerTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the tile's num_icon text only while it is visible, otherwise "", so a hidden badge
	 * compares as empty.
	 */
	private static String badge(View root, int tile) {
		View num = root.findViewById(tile).findViewById(R.id.num_icon);
		return num.getVisibility() == View.VISIBLE ? ((TextView) num).getText().toString() : "";
	}

	@Test
	public void profileTabFollowsSignInCountsAndOpensEachEntry() throws Exception {
		final FragmentActivity host = SettingsTest.host(new ProfileFragment());
		final View tab = host.findViewById(R.id.profile_sign_in).getRootView();
		// A guest sees no points row.
		assertEquals(View.GONE, tab.findViewById(R.id.profile_user_points).getVisibility());

		// a guest is sent to sign in first; the screen asked for opens after it
		click(host, R.id.profile_wallet_img);
		ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		TextBundle user = signIn("pam@mail.test", "secret1");
		shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(WalletActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// the sign-in broadcast switches the tab over and reads the points
		MyApp.getInstance().refreshUserInfo();
		// Waits until the points text shows 200, the signed-in member's points.
		idleUntil(() -> text(tab, R.id.profile_points).contains("200"));
		assertEquals("Hello, pam", text(tab, R.id.profile_user));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.profile_sign_out).getVisibility());

		// The cart count comes from MyApp and the wallet count from the update broadcast. The
		// badges show 3 and 2.
		MyApp.getInstance().setCartNum("3");
		host.sendBroadcast(new Intent("com.briteza.action.updatewalletnum").putExtra("walletNum", "2"));
		idleUntil(() -> badge(tab, R.id.profile_shopping_cart_img).equals("3") && badge(tab, R.id.profile_wallet_img).equals("2"));

		// entries[i] must start screens[i], so both arrays must keep the same order and length.
		int[] entries = { R.id.profile_my_orders, R.id.profile_my_tickets, R.id.profile_account_setting_img, R.id.profile_my_wallet,
				R.id.profile_my_wishlist_img, R.id.profile_my_address_img, R.id.profile_wallet_img, R.id.profile_shopping_cart_img,
				R.id.profile_invite_friends_img, R.id.profile_recently_viewed_img, R.id.profile_setting_img };
		Class<?>[] screens = { MyOrderActivity.class, MyTicketsActivity.class, AccountSettingActivity.class, MyWalletActivity.class,
				MyWishListActivity.class, MyAddressActivity.class, WalletActivity.class, ShoppingCartActivity.class,
				ThirdPartyInviteDialogActivity.class, RecentlyViewedActivity.class, ProfileSettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(host, entries[i]);
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}

		// sign out ends the session on the server and resets the tab and its counts
		click(host, R.id.profile_sign_out);
		confirmDialog();
		idleUntil(() -> tab.findViewById(R.id.profile_sign_in).getVisibility() == View.VISIBLE);
		assertNull(MyApp.getInstance().getUserInfo());
		// After sign out the old token is refused: wallet balance answers code 1.
		assertEquals(1, api("model=wallet&action=balance", user.token).get("code").getAsInt());
		assertEquals("", badge(tab, R.id.profile_shopping_cart_img));
		// Signing out also resets the wallet count to "0" and hides the cart badge.
		assertEquals("0", MyApp.getInstance().getWalletNum());
	}

	@Test
	public void accountAndProfileSettings() throws Exception {
		signIn("ray@mail.test", "secret1");
		AccountSettingActivity account = start(AccountSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class));
		click(account, R.id.change_email_address);
		// The email address cannot be changed; tapping the row only shows a toast.
		assertEquals(account.getString(R.string.no_change_email_address), ShadowToast.getTextOfLatestToast());
		click(account, R.id.change_password);
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		// The cache is filled first, so the settings screen shows its size as FileUtil.getFileSize
		// reports it.
		File cache = SettingsTest.fillCache();
		// Set before the settings screen starts, so it shows EUR.
		CurrencyPrefs.setCurrencyTitle(account, "EUR");
		final ProfileSettingActivity settings = start(ProfileSettingActivity.class, new Intent(account, ProfileSettingActivity.class));
		idleUntil(() -> text(settings.getWindow().getDecorView(), R.id.setting_tv_clear).equals(FileUtil.getFileSize(cache)));
		assertEquals("EUR", text(settings.getWindow().getDecorView(), R.id.setting_tv_currency));
		assertEquals(StringUtils.getVersionName(settings), text(settings.getWindow().getDecorView(), R.id.setting_tv_version));

		// the first tap asks the server, which marks the newer version; the next one offers it
		click(settings, R.id.profile_setting_version);
		idleUntil(() -> settings.findViewById(R.id.setting_new_version_tips).getVisibility() == View.VISIBLE);
		click(settings, R.id.profile_setting_version);
		// The update dialog's root view is found through its ok_btn view.
		View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn).getRootView();
		assertEquals("(V9.9.0)", text(dialog, R.id.update_version));
		dialog.findViewById(R.id.ok_btn).performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(DownUpdateActivity.class.getName(), download.getComponent().getClassName());
		// The offered version 9.9.0 reaches the download screen as the Upgrade_Dao extra.
		assertEquals("9.9.0", ((Upgrade_Dao) download.getSerializableExtra("Upgrade_Dao")).version);

		// rows[i] must start screens[i], so both arrays must keep the same order and length.
		int[] rows = { R.id.profile_setting_currency, R.id.profile_setting_feedback, R.id.profile_setting_contact_us, R.id.profile_setting_return_policy };
		Class<?>[] screens = { CurrencyActivity.class, FeedBackActivity.class, ContactUSActivity.class, ReturnPolicyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}

		click(settings, R.id.profile_setting_clear);
		confirmDialog();
		// After confirming, the test waits until the cache directory is empty and the label shows
		// its new size.
		idleUntil(() -> cache.list().length == 0 && text(settings.getWindow().getDecorView(), R.id.setting_tv_clear).equals(FileUtil.getFileSize(cache)));
	}

	@Test
	public void sameVersionAndFailedPointsAreReported() throws Exception {
		// MyApp holds an Upgrade_Dao with the app's own version, so tapping the version row shows
		// a dialog and starts nothing.
		Upgrade_Dao current = new Upgrade_Dao();
		current.version = StringUtils.getVersionName(RuntimeEnvironment.getApplication());
		MyApp.getInstance().setUpgrade(current);
		ProfileSettingActivity settings = start(ProfileSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileSettingActivity.class));
		click(settings, R.id.profile_setting_version);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());

		// a points request the server refuses still shows the member, with the server's message
		TextBundle user = signIn("sue@mail.test", "secret1");
		// The member id is replaced before the fragment is hosted. The test then expects a toast,
		// a visible points row and empty points text.
		user.memberId = "999999";
		final FragmentActivity host = SettingsTest.host(new ProfileFragment());
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(View.VISIBLE, host.findViewById(R.id.profile_user_points).getVisibility());
		assertEquals("", text(host.getWindow().getDecorView(), R.id.profile_points));
	}
}
