/*
 * Intent extra keys shared by the album list, the image grid and their callers.
 */
package com.briteza.module.moudle_image_selector;

/**
 * Both activities read the limit key with a default of 3 when it is absent.
 */
public class ImageSelectorExtras {

	/** 图片集合 ArrayList<ImageItem> */
	public static final String IMAGE_LIST = "image_list";
	/** 整个图片相册集合MAP */
	public static final String IMAGE_MAP = "image_map";
	/** 已经选择的图片集合 ArrayList<ImageItem> */
	public static final String IMAGE_SELECT_LIST = "image_select_list";

	/** 判断图片进来的文件夹 */
	public static final String BUCKET_NAME = "buck_name";
	/** 还可以添加图片的数量 */
	public static final String CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	
	/** 当前点击时图片所在位置 */
	public static final String CURRENT_IMG_POSITION = "current_img_position";
	 
}
