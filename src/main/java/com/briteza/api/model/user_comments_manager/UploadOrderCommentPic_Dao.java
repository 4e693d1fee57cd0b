/*
 * Holds a single img_index String with no logic or default.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;

public class UploadOrderCommentPic_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String img_index;

}
