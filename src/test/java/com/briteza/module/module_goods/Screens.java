package com.briteza.module.module_goods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/**
 * What the browse screens' tests share: waiting for the stand-in server's answers on the main
 * looper, reading the shown cells and tapping them.
 */
public final class Screens {
	private Screens() {
	}

	/** Idles the main looper until done holds (requests answered), or fails after 10 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", false);
	}

	/** Idles for a while, for what must not happen. */
	public static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The texts of view id in the list's laid-out cells, in order. */
	public static List<String> cells(AbsListView list, int id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View cell = list.getChildAt(i).findViewById(id);
			if (cell instanceof TextView && cell.isShown()) {
				texts.add(((TextView) cell).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the cell at the list's position (header cells included), as a finger would. */
	public static void tap(AdapterView<?> list, int position) {
		View cell = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
	}

	/** A finger pulls the list down from its top and lets go. */
	public static void pullDown(ViewGroup refreshLayout) {
		refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/** The list is scrolled to its last cell and comes to rest there. */
	public static void scrollToEnd(AbsListView list) {
		cells(list, View.NO_ID);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	public static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/** A view group's texts, for a whole screen part. */
	public static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return s.toString();
	}
}
