package com.briteza.module.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the browse screens' tests share: the stand-in server, opening a screen with the extras the
 * app sends, waiting for answers on the main looper, reading shown cells and touching them.
 */
public abstract class Screens {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StandInServer server;

	/**
	 * Each test gets its own server, and pointApp makes the app's requests go to it.
	 */
	@Before
	public void startServer() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts screen with extras given as key, value pairs (Integer values as ints). */
	protected <T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		// setup() runs the screen through create, start and resume, so its first request is
		// already sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Idles the main looper until done holds (requests answered), or fails after 10 s. */
	protected static void until(Callable<Boolean> done) throws Exception {
		// 1000 tries of 10 ms is about 10 s. The sleep gives request threads time to post their
		// answers, and each idle runs what they posted.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		// Fails the test with the message "timed out".
		assertTrue("timed out", false);
	}

	/** Idles for a while, for what must not happen. */
	protected static void settle() throws Exception {
		// About 0.3 s of idling (30 x 10 ms), long enough for a stray request to have shown up.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The shown texts of view id in the list's cells, in order (all cells laid out). */
	public static List<String> cells(AbsListView list, int id) {
		// A 100000 px tall layout makes every cell a child, not just those a phone screen would
		// show, so the children are all the cells in order.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View cell = list.getChildAt(i).findViewById(id);
			// Cells that are hidden, or whose own text view is hidden, are left out.
			if (cell instanceof TextView && cell.isShown()) {
				texts.add(((TextView) cell).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the cell at the list's position (header cells included), as a finger would. */
	public static void tap(AbsListView list, int position) {
		// Lays the list out first so the cell exists. Its child index is the position minus the
		// first visible position.
		cells(list, View.NO_ID);
		View cell = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
	}

	/** Taps the cell, checks the screen it starts and returns that intent's good_id extra. */
	protected static String openedGoodsId(Activity from, AbsListView list, int position, Class<?> screen) {
		tap(list, position);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("good_id");
	}

	/** Taps the action bar's sort button and then the popup's row. */
	protected void sortBy(Activity screen, int row) {
		screen.findViewById(R.id.wga_bn_right).performClick();
		// The sort popup is the latest popup window the app opened.
		ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pgs_lv_sort);
		tap(sorts, row);
	}

	/** A finger pulls the list down from its top and lets go. */
	protected static void pullDown(ViewGroup refreshLayout) {
		// Down at y=10, moves in 50 px steps to y=1000, then up at 1000: a pull of about 990 px.
		refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/** The list is scrolled to its last cell and comes to rest there. */
	protected static void scrollToEnd(AbsListView list) {
		// Lays the list out, then calls its private scroll listener directly, as when a fling
		// comes to rest at the end.
		cells(list, View.NO_ID);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
