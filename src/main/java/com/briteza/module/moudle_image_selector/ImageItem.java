/*
 * One gallery image with its key, file paths and selection flags; it is serializable so it can
 * travel in intent extras.
 */
package com.briteza.module.moudle_image_selector;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long VERSION_ID = -7188270558443739436L;

	public String key;
	public String sourcePath;
	public String thumbnailPath;
	public String name;
	public boolean locked = false;
	public boolean selected = false;

}
