package com.briteza.module.module_vote;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.Screens;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
		Screens.settle();
		main.findViewById(tabId).performClick();
		Screens.until(() -> !cells(main.getWindow().getDecorView(), listId, View.NO_ID).isEmpty());
		return main;
	}

	/** The texts of view cellId in the item cells of the shown list listId under root. */
	public static List<String> cells(View root, int listId, int cellId) {
		View list = root.findViewById(listId);
		List<String> texts = new ArrayList<String>();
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
		return ((ViewGroup) root.findViewById(listId)).getChildAt(position).findViewById(cellId);
	}

	public static void tap(View root, int listId, int position) {
		PLA_AdapterView<?> list = (PLA_AdapterView<?>) root.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Drags a finger slowly up the view by dy pixels (negative: down), so the list stops where it is let go. */
	public static void swipe(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, y - dy, 0));
	}
}
