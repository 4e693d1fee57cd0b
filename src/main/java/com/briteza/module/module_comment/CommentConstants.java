/*
 * Shared constants for the review screens; maxImageCount caps the photos on one review.
 */
package com.briteza.module.module_comment;

public class CommentConstants {

    public static final String appName = "myApp";
    public static final String tempImagesPrefKey = "pref_temp_images";
    public static final int maxImageCount = 3;
}
