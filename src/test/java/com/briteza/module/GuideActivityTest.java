/*
 * Launches GuideActivity the way a launcher does and follows both start paths. The three-page
 * guide appears when the stored old version differs from the current version name. Otherwise the
 * splash appears and moves to MainActivity after about three seconds, or at skip. setUp clears the
 * static CommonHeaders token and the stored splash image, so each test starts with no session and
 * the default background. launch also checks that the manifest resolves the launcher Intent to
 * GuideActivity.
 */
package com.briteza.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.briteza.R;
import com.briteza.config.AppConfig;
import com.briteza.prefs.TokenPrefs;
import com.briteza.prefs.VersionPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.service.CartNumService;
import com.briteza.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The start: the launcher opens GuideActivity, which shows the guide once per version, else the splash. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The token is a static field, so a value set by an earlier test would otherwise still be
		// there.
		CommonHeaders.token = null;
		// Without a stored splash.png the splash falls back to the loading_default drawable, which
		// the second test expects.
		new File(AppConfig.getUploadPicDir() + "splash.png").delete();
	}

	/** What a phone's launcher sends. */
	static ActivityController<GuideActivity> launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity matching MAIN and LAUNCHER in this package and asserts that it
		// is GuideActivity. It then builds that same Intent into a fully set-up controller.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
		assertEquals(GuideActivity.class.getName(), name);
		return Robolectric.buildActivity(GuideActivity.class, launch.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
	}

	private static String nextScreen(GuideActivity guide) {
		Intent next = shadowOf(guide).getNextStartedActivity();
		// Returns null when nothing was started, which the splash timing checks rely on.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsThreeGuidePagesWhoseLastButtonOpensTheMainScreen() {
		GuideActivity guide = launch().get();
		assertEquals(CartNumService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.ag_vp_guide);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ag_ll_dotlayout);
		assertTrue(pager.isShown() && dots.isShown());
		assertEquals(3, pager.getAdapter().getCount());
		// On the first page, dot 0 uses the transparent shape and dot 2 the filled one. After
		// moving to page 2, its dot turns transparent, so the transparent shape marks the current
		// page.
		assertEquals(R.drawable.circle_transparent_shape, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.circle_shape, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());

		pager.setCurrentItem(2);
		assertEquals(R.drawable.circle_transparent_shape, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		View goShop = null;
		// The pager holds several page views at once, and only the page whose go-shop button is
		// visible is kept. If none is visible, goShop stays null and the click below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.agi_bn_goshop);
			goShop = button.getVisibility() == View.VISIBLE ? button : goShop;
		}
		goShop.performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(guide));
		assertTrue(guide.isFinishing());

		// The guide shows once per version: the next start shows the splash.
		GuideActivity again = launch().get();
		assertFalse(again.findViewById(R.id.ag_vp_guide).isShown());
		assertTrue(again.findViewById(R.id.skipBtn).isShown());
	}

	@Test
	public void laterRunShowsTheSplashAndGoesOnAfterThreeSecondsOrAtSkip() throws Exception {
		// Storing the current version name as the old version makes GuideActivity skip the guide,
		// as on any start after the first.
		VersionPrefs.setOldVersion(app, StringUtils.getVersionName(app));
		GuideActivity splash = launch().get();
		assertFalse(splash.findViewById(R.id.ag_vp_guide).isShown());
		assertEquals(R.drawable.loading_default, shadowOf(splash.findViewById(R.id.guideLayout).getBackground()).getCreatedFromResId());
		// Nothing has started after 2900 ms, but MainActivity has started by 3100 ms. That pins
		// the splash delay between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(nextScreen(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), nextScreen(splash));

		// skip goes on at once, and only once
		GuideActivity skipped = launch().get();
		skipped.findViewById(R.id.skipBtn).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(skipped));
		// Four more seconds pass without a second MainActivity, so skip also cancels the delayed
		// start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextScreen(skipped));

		// leaving the splash with back opens nothing later
		ActivityController<GuideActivity> left = launch();
		// Destroying the screen before the delay ends must drop the pending start.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextScreen(left.get()));
	}

	@Test
	public void savedTokenIsRestoredOnlyWithin72Hours() {
		TokenPrefs.setTempToken(app, "young");
		// 72 hours is 259,200,000 ms. A save time 71 hours back is inside that window and restores
		// the token. At 73 hours back the token stays null and the stored temp token is reset to
		// an empty string.
		TokenPrefs.setSaveTime(app, System.currentTimeMillis() - 71L * 3600 * 1000);
		launch();
		assertEquals("young", CommonHeaders.token);

		CommonHeaders.token = null;
		TokenPrefs.setTempToken(app, "old");
		TokenPrefs.setSaveTime(app, System.currentTimeMillis() - 73L * 3600 * 1000);
		launch();
		assertNull(CommonHeaders.token);
		assertEquals("", TokenPrefs.getTempTokenPref(app, "TEMP_TOKEN"));
	}
}
