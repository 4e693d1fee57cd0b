/*
 * Holds a single comment_id String with no logic.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;

public class GoodsCommentSubmit_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String comment_id;
}
