package com.briteza;

/**
 * Attribute arrays that the custom views pass to obtainStyledAttributes and read by index.
 * They are declared as declare-styleables in res/values/widget.xml, in the order of those indexes.
 */
public final class ResourceIds {

	private ResourceIds() {
	}

	public static final class StyleableResources {
		/** 0 label string, 1 icon drawable, 2 bottom line visible. */
		public static final int[] ProfileViewHint = R.styleable.ProfileViewHint;
		/** 0 image drawable, 1 text, 2 text colour, 3 text size. */
		public static final int[] MyWalletBanner = R.styleable.MyWalletBanner;

		private StyleableResources() {
		}
	}
}
