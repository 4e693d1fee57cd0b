/*
 * Serializable detail of one vote image: an info block, a list of tag strings and a list of child
 * image strings.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;
import java.util.ArrayList;

public class Vote_ImageDetailDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public ImageInfo info;
	public ArrayList<String> tag;
	public ArrayList<String> child_img;
	
	
	  /**
	   * Inner class holding the image's text fields, all kept as strings.
	   */
	  public class ImageInfo implements Serializable{
		  private static final long serialVersionUID = 1L;
		  public String add_time;
		  public String img_description;
		  public String is_display;
		  public String is_pass;
		  public String like_times;
		  public String uploader; //图片所属人
	  }


}
