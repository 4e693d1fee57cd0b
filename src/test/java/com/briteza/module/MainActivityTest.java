/*
 * Exercises MainActivity against the test server that the base class provides. It covers the
 * bottom tabs and the photo button's sign-in flow, and the back-key order through drawer, search
 * overlay and exit dialog. It also covers the update offer, the downloaded splash image, the cart
 * count after sign-in, and search history. startMain opens the screen and waits for the home tab
 * strip to fill; slide advances the drawer animation by hand; back sends a full key press; shows
 * looks up a fragment by its class-name tag. Several results arrive asynchronously, so tests poll
 * with idleUntil rather than asserting at once.
 */
package com.briteza.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.config.AppConfig;
import com.briteza.db.model.SearchHistory;
import com.briteza.module.module_goods.goods_search.SearchActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_photo_upload.PhotoUploadActivity;
import com.briteza.module.module_profile.ProfileFragment;
import com.briteza.module.module_profile.ProfileMyVotesActivity;
import com.briteza.module.module_style_gallery.StyleGalleryFragment;
import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.prefs.SplashPrefs;
import com.briteza.prefs.TokenPrefs;
import com.briteza.prefs.VersionPrefs;
import com.briteza.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The main screen as GuideActivity opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInServerTestBase {

	/** Opens the main screen with the Intent GuideActivity sends, once its home tabs are in. */
	static MainActivity startMain() throws Exception {
		final MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Two children in the home tab strip mean the home tabs from the server have been added.
		// Asserting earlier would race that request.
		idleUntil(() -> ((LinearLayout) main.findViewById(R.id.fh_ll_scroll_tab)).getChildCount() == 2);
		return main;
	}

	/** Lets the drawer slide to its place, frame by frame as drawing would. */
	private static void slide(DrawerLayout drawer) {
		// Fifty steps of 20 ms give the drawer one second of clock time, and computeScroll after
		// each step moves it as a drawing pass would. Without those calls the drawer would not
		// reach its open or closed state.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	private static void back(Activity activity) {
		// Android runs back handling on the key up that follows a tracked key down, so both events
		// are sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static boolean shows(MainActivity main, Class<?> fragment) {
		// Fragments are found by their class name as tag. A fragment never added gives null, and
		// this call then throws.
		return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).isVisible();
	}

	@Test
	public void bottomTabsShowTheirScreensAndPhotoUploadsAfterSignIn() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.fmc_bn_vote);
		settle();
		assertTrue(shows(main, MyVoteFragment.class));
		click(main, R.id.fmc_bn_lookbook);
		settle();
		assertTrue(shows(main, StyleGalleryFragment.class));
		click(main, R.id.fmc_bn_profile);
		settle();
		assertTrue(shows(main, ProfileFragment.class));
		// vote and then shop are clicked with no settle between them, yet the shop tab must still
		// end up visible with the main screen open.
		click(main, R.id.fmc_bn_vote);
		click(main, R.id.fmc_bn_shop);
		settle();
		assertTrue(main.homeFragment.isVisible());
		// showing a tab again brings the tab bar back and leaves the main screen open
		assertFalse(main.isFinishing());
		assertTrue(main.tabLayout.isShown());

		// Signed out, the photo button first asks for login. An OK result leads on to photo
		// upload, and an OK from the upload opens the votes screen at tab position 1.
		click(main, R.id.fmc_iv_photo);
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult upload = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhotoUploadActivity.class.getName(), upload.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(upload.intent, Activity.RESULT_OK, new Intent());
		Intent votes = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileMyVotesActivity.class.getName(), votes.getComponent().getClassName());
		assertEquals(1, votes.getIntExtra("tabPosition", 0));

		// Once signed in, the photo button goes straight to the upload screen.
		signIn("photo@example.com", "secret1");
		click(main, R.id.fmc_iv_photo);
		assertEquals(PhotoUploadActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void backClosesTheDrawerThenTheSearchThenAsksBeforeLeaving() throws Exception {
		MainActivity main = startMain();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.am_dl_main_layout);
		// The home fragment's left button opens the drawer, and one back press closes it again.
		main.homeFragment.getView().findViewById(R.id.wab_bn_left).performClick();
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		back(main);
		slide(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		// The right icon opens the search overlay. Back closes only the overlay, without opening
		// the drawer or finishing.
		main.homeFragment.getView().findViewById(R.id.wab_iv_right).performClick();
		assertTrue(main.findViewById(R.id.am_fl_search).isShown());
		back(main);
		slide(drawer);
		assertFalse(main.findViewById(R.id.am_fl_search).isShown());
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertFalse(main.isFinishing());

		// With nothing left to close, back shows an exit dialog, and its confirm button finishes
		// the screen.
		back(main);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.confirm_btn).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		MainActivity main = startMain();
		// The server reports version 9.9.0, so startMain already shows the update dialog. Its ok
		// button dismisses it and starts DownUpdateActivity with the server's Upgrade_Dao as a
		// serializable extra.
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("(V9.9.0)", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
		update.findViewById(R.id.ok_btn).performClick();
		assertFalse(update.isShowing());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(DownUpdateActivity.class.getName(), download.getComponent().getClassName());
		Upgrade_Dao upgrade = (Upgrade_Dao) download.getSerializableExtra("Upgrade_Dao");
		assertEquals("9.9.0", upgrade.version);
		assertTrue(upgrade.downloadUrl.startsWith(server.baseUrl()));
	}

	@Test
	public void serverSplashImageIsStoredAndShownAtTheNextStart() throws Exception {
		startMain();
		final File splash = new File(AppConfig.getUploadPicDir() + "splash.png");
		// The image is saved in the background, so the test waits for the file before checking
		// that the stored pref holds the server's URL.
		idleUntil(() -> splash.exists());
		assertTrue(SplashPrefs.getSplashImage(RuntimeEnvironment.getApplication()).startsWith(server.baseUrl() + "/img/bootstrap-9"));

		// Matching the old version skips the guide, so the next launch shows the splash. Its
		// background is now the stored 8-pixel-wide bitmap instead of the default drawable.
		VersionPrefs.setOldVersion(RuntimeEnvironment.getApplication(), StringUtils.getVersionName(RuntimeEnvironment.getApplication()));
		GuideActivity next = GuideActivityTest.launch().get();
		View background = next.findViewById(R.id.guideLayout);
		assertEquals(8, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());
		// Deleting the file lets later tests see the default splash.
		splash.delete();
	}

	@Test
	public void signInBringsTheCartCountFromTheServerAndLeavingKeepsTheToken() throws Exception {
		// Built directly rather than through startMain, so the controller stays available for
		// destroying at the end.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		settle();
		assertEquals("0", MyApp.getInstance().getCartNum());
		String token = signIn("counts@example.com", "secret1").token;
		// Adds quantity 2 of goods 2203 on the server for this token. refreshUserInfo then pulls
		// the new cart count, moving it from 0 to 2.
		api("model=cart&action=view&type=cart_goods_add&goods_id=2203&quantity=2", token);
		MyApp.getInstance().refreshUserInfo();
		idleUntil(() -> "2".equals(MyApp.getInstance().getCartNum()));

		// the next start within 72 hours restores the session
		main.pause().stop().destroy();
		// Destroying the screen must have saved the session token under TEMP_TOKEN.
		assertEquals(token, TokenPrefs.getTempTokenPref(RuntimeEnvironment.getApplication(), "TEMP_TOKEN"));
	}

	@Test
	public void searchStoresTheKeywordAndOffersTheLastTenNextTime() throws Exception {
		// Eleven old keywords are stored before the search, with old11 the newest.
		for (int i = 1; i <= 11; i++) {
			SearchHistory old = new SearchHistory();
			old.setKeyWord("old" + i);
			SearchHistory.add(RuntimeEnvironment.getApplication(), old);
		}
		MainActivity main = startMain();
		main.homeFragment.getView().findViewById(R.id.wab_iv_right).performClick();
		AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.am_actv_search);
		box.setText("dress");
		// The search action starts SearchActivity with the keyword and hides the overlay. It
		// stores the keyword in the background, hence the wait below.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("dress", search.getStringExtra("KeyWord"));
		assertFalse(main.findViewById(R.id.am_fl_search).isShown());

		idleUntil(() -> "dress".equals(SearchHistory.query(RuntimeEnvironment.getApplication()).get(0).getKeyWord()));
		final MainActivity next = startMain();
		idleUntil(() -> next.searchHistoryAdapter != null);
		// History now holds 12 words newest first: dress, then old11 down to old1. The adapter
		// offers only the first ten, dress and old11 through old3.
		assertEquals(10, next.searchHistoryAdapter.getCount());
		assertEquals("dress", next.searchHistoryAdapter.getItem(0));
		assertEquals("old11", next.searchHistoryAdapter.getItem(1));
	}
}
