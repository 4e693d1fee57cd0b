/*
 * Holds a list of product comments. Each item groups the comment's own fields, an optional size
 * record with the reviewer's measurements and fit, a list of image records in three sizes, reply
 * text and time, and a like count. All nested types are inner classes of CommentCategory_Dao, so
 * each keeps a reference to its enclosing object.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentCategory_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so iterating it before assignment yields nothing rather than a null
     * dereference.
     */
    public List<CommentCategory_Item> item_cates = new ArrayList<CommentCategory_Item>();

    public class CommentCategory_Item implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * comment and comment_size are not initialized and stay null unless assigned, while
         * comment_image starts empty.
         */
        public CommentCategory_Item_Comment comment;
        public CommentCategory_Item_Comment_Size comment_size;
        public List<CommentCategory_Item_Comment_Image> comment_image = new ArrayList<CommentCategory_Item_Comment_Image>();
        public String replay;
        public String replay_time;
        public String add_time;
        public String size;
        /**
         * like is the only numeric field here and starts at 0.
         */
        public int like = 0;
    }

    public class CommentCategory_Item_Comment_Size implements Serializable {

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

    public class CommentCategory_Item_Comment_Image implements Serializable {

        private static final long serialVersionUID = 1L;

        public String member_image_id;
        public String comment_id;
        public String member_image_small;
        public String member_image_middle;
        public String member_image_original;
    }

    public class CommentCategory_Item_Comment implements Serializable {

        private static final long serialVersionUID = 1L;


        public String comment_id;
        public String order_goods_id;
        public String user_name;
        public String parent_id;
        public String comment_rank;
        public String comment_type;
        public String image_status;
        public String size_status;
        public String content;
        public String add_time;
    }
}
