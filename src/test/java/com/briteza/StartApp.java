package com.briteza;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteza.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The start (README): launches the stand-in shop server, points the app at it, opens the launcher
 * activity under Robolectric as a phone's launcher would, goes on to the main screen as a first-run
 * user does (through the guide pages) and prints each screen that shows: every visible view's id
 * and text. Run it with: mvn -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false test
 * (its name keeps it out of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is stopped in the finally block below, even when a step fails.
		StandInServer server = StandInServer.start().pointApp();
		System.out.println("stand-in shop server at " + server.baseUrl());
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher is resolved from the manifest the way a phone's launcher does it.
			// get(0) throws if no activity is declared for it.
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
			String launcher = found.get(0).activityInfo.name;
			launch.setClassName(RuntimeEnvironment.getApplication(), launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
			settle(1);
			print(screen);

			// A first run shows the guide: its last page's button leads on. A later run shows the
			// splash, which leads on by itself after 3 s.
			ViewPager guide = (ViewPager) screen.findViewById(R.id.ag_vp_guide);
			if (guide.isShown()) {
				// Jumps straight to the last page, because only its button leads on.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				settle(1);
				print(screen);
				// Each guide page can hold an agi_bn_goshop button. The search from the decor view
				// returns only the one that is shown.
				View next = find(screen.getWindow().getDecorView(), R.id.agi_bn_goshop);
				System.out.println("-- tap " + ((TextView) next).getText());
				next.performClick();
			} else {
				// The splash moves on by a timer, so the looper is run past its 3 s.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			}
			// Whichever path was taken, the launcher screen must have started the next activity.
			Intent toMain = shadowOf(screen).getNextStartedActivity();
			assertNotNull("the launcher screen did not go on", toMain);
			Activity main = Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName())
					.asSubclass(Activity.class), toMain).setup().get();
			// Roughly 200 * 10 ms = 2 s, so the main screen's first requests can come back.
			settle(200);
			print(main);
			// Null when no dialog was ever shown. A dismissed dialog is skipped by the isShowing
			// check.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog over " + main.getClass().getSimpleName());
				print(dialog.getWindow().getDecorView(), 1);
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the requests in flight come back: idles the main looper for about n * 10 ms. */
	private static void settle(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the server and the background threads time to post their results
			// before the next idle.
			Thread.sleep(10);
		}
	}

	/**
	 * Depth first. Returns the first shown view with the id, or null when there is none.
	 */
	private static View find(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), 1);
	}

	/** One line per visible view that has an id or a text, indented by depth. */
	private static void print(View v, int depth) {
		// The children of a hidden view are not shown either, so the whole subtree is skipped.
		if (!v.isShown()) {
			return;
		}
		String id = v.getId() != View.NO_ID ? name(v) : "";
		String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < depth; i++) {
				line.append("  ");
			}
			line.append(v.getClass().getSimpleName());
			if (!id.isEmpty()) {
				line.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				// Newlines are flattened so each view stays on one line.
				line.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			System.out.println(line);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), depth + 1);
			}
		}
	}

	private static String name(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return String.valueOf(v.getId());
		}
	}
}
