package com.briteza.module.module_vote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briteza.module.MainActivity;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the vote, lookbook and my-votes tests share: reading the cells of the multi-column lists,
 * tapping them and swiping them as a finger would.
 */
public final class VoteScreens {
	private VoteScreens() {
	}

	/** Opens the main screen as the launcher does, taps its tab tabId and waits for the list listId to fill. */
	public static MainActivity openTab(int tabId, final int listId) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		// This test is never true, so all 30 rounds (about 300 ms) run, letting the main screen's
		// first requests settle before the tab is tapped. The false result is ignored.
		until(() -> false, 30);
		main.findViewById(tabId).performClick();
		until(() -> !cells(main.getWindow().getDecorView(), listId, View.NO_ID).isEmpty());
		return main;
	}

	/** Idles the main looper until done holds (requests answered), at most tries times 10 ms. */
	public static boolean until(Callable<Boolean> done, int tries) throws Exception {
		for (int i = 0; i < tries; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	public static void until(Callable<Boolean> done) throws Exception {
		org.junit.Assert.assertTrue("timed out", until(done, 1000));
	}

	/** The texts of the shown views id in a grid's or list's cells, laid out at full height. */
	public static List<String> cells(AbsListView list, int id) {
		// 480 wide and 100000 high lays every row out as a child, so getChildAt reaches them all;
		// a shorter height would leave later rows unbound.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View cell = list.getChildAt(i).findViewById(id);
			// Only shown TextViews count; rows without the view id are skipped.
			if (cell instanceof TextView && cell.isShown()) {
				texts.add(((TextView) cell).getText().toString());
			}
		}
		return texts;
	}

	public static void tap(AdapterView<?> list, int position) {
		// getChildAt takes an index from the first visible row; position itself goes in as
		// position and id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The list is scrolled to its last cell and comes to rest there. */
	public static void scrollToEnd(AbsListView list) {
		// Full-height layout puts the last cell on screen. AbsListView has no getter for its
		// scroll listener, so it is read by reflection and told the scroll has stopped.
		cells(list, View.NO_ID);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The texts of view cellId in the item cells of the shown list listId under root. */
	public static List<String> cells(View root, int listId, int cellId) {
		View list = root.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		// Empty when the list is missing, hidden or has no adapter. A cell without a TextView at
		// cellId gives "".
		if (list instanceof PLA_AdapterView && list.isShown() && ((PLA_AdapterView<?>) list).getAdapter() != null) {
			for (int i = 0; i < ((PLA_AdapterView<?>) list).getAdapter().getCount(); i++) {
				View cell = ((ViewGroup) list).getChildAt(i).findViewById(cellId);
				texts.add(cell instanceof TextView ? ((TextView) cell).getText().toString().trim() : "");
			}
		}
		return texts;
	}

	/** The view cellId in the item cell at position. */
	public static View cell(View root, int listId, int position, int cellId) {
		// position is used as the child index, with no first-visible offset, which holds because
		// cells() is not called first here.
		return ((ViewGroup) root.findViewById(listId)).getChildAt(position).findViewById(cellId);
	}

	public static void tap(View root, int listId, int position) {
		PLA_AdapterView<?> list = (PLA_AdapterView<?>) root.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Drags a finger slowly up the view by dy pixels (negative: down), so the list stops where it is let go. */
	public static void swipe(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the bottom edge when swiping up and the top edge when swiping down.
		float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 1 s apart keep the speed low, so no fling follows the release; for dy = 300
		// each step moves 30 px.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, y - dy, 0));
	}
}
