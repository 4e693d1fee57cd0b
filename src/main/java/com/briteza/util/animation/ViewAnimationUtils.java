package com.briteza.util.animation;

import android.view.View;

/**
 * Moves views, also below API 11 where View has no translation.
 */
public class ViewAnimationUtils {

	private ViewAnimationUtils() {
		throw new AssertionError();
	}

	public static void translateY(View view, float translationY) {
		// Below API 11 View has no setTranslationY, so the move goes through
		// ViewTransformAnimation.
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setTranslationY(translationY);
		} else {
			view.setTranslationY(translationY);
		}
	}
}
