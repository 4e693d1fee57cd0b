package com.briteza.util;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class ResourceUtils {

	/**
	 * Resource types, named as in R.
	 */
	public enum ResourceType {
		/**
		 * The constant's name is passed as the resource type, so it must stay spelled exactly like
		 * R's inner class.
		 */
		string
	}

	private ResourceUtils() {
		throw new AssertionError();
	}

	/**
	 * Id of the resource with this name and type, 0 when there is none.
	 */
	public static int getResourceId(Context context, String name, ResourceType type) {
		return context.getResources().getIdentifier(name, type.name(), context.getPackageName());
	}
}
