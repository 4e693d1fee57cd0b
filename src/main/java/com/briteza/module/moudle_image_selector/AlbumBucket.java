/*
 * Holds one gallery album: its display name, images and selection flag.
 */
package com.briteza.module.moudle_image_selector;

import java.util.List;

public class AlbumBucket {

	public String name;
	public int sortOrder = 0;
	public boolean selected = false;
	public List<ImageItem> images;

}
