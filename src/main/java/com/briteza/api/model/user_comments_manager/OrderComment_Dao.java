/*
 * Holds an order comment's status, points and rank, plus the comment itself, its size record and
 * its images. Image and size records match CommentCategory_Dao's field for field, and the comment
 * has member_id, status and facebook_post_id in place of order_goods_id; they are still separate
 * types and not assignable across the two models.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderComment_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This status belongs to the outer record; OrderComment_Comment has its own status field as
     * well.
     */
    public String status;
    public String points;
    public String comment_rank;
    public OrderComment_Comment comment;
    public OrderComment_Comment_Size comment_size;
    /**
     * Only comment_image starts initialized; comment and comment_size stay null unless assigned.
     */
    public List<OrderComment_Comment_Image> comment_image = new ArrayList<OrderComment_Dao.OrderComment_Comment_Image>();

    public class OrderComment_Comment_Image implements Serializable {

        private static final long serialVersionUID = 1L;

        public String member_image_id;
        public String comment_id;
        public String member_image_small;
        public String member_image_middle;
        public String member_image_original;
    }

    public class OrderComment_Comment_Size implements Serializable {

        private static final long serialVersionUID = 1L;

        public String member_size_id;
        public String comment_id;
        public String member_height;
        public String member_weight;
        public String member_bust;
        public String member_waist;
        public String member_hips;
        public String member_overall_fit;
    }

    public class OrderComment_Comment implements Serializable {

        private static final long serialVersionUID = 1L;

        public String comment_id;
        public String parent_id;
        public String member_id;
        public String user_name;
        public String comment_rank;
        public String comment_type;
        public String image_status;
        public String size_status;
        public String content;
        public String status;
        public String facebook_post_id;
        public String add_time;
    }
}
