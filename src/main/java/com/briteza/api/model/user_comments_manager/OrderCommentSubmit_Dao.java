/*
 * Holds the comment_id and comment_img Strings, with no logic or defaults.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;

public class OrderCommentSubmit_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String comment_id;
    public String comment_img;
}
