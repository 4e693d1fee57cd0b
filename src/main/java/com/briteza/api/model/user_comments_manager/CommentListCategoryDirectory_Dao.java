/*
 * Holds three Strings, true_size, small and large, each defaulting to "0%" rather than null.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;

public class CommentListCategoryDirectory_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String true_size = "0%";
    public String small = "0%";
    public String large = "0%";
}
