/*
 * Holds the size choices and point values for one ordered item, keyed by order_goods_id and
 * goods_id. Member_Size offers option lists for each measurement and a map for overall fit;
 * Comment_Point holds four point values as Strings.
 */
package com.briteza.api.model.user_comments_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommentSize_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String order_goods_id;
    public String goods_id;
    public OrderCommentSize_Member_Size member_size;
    public OrderCommentSize_Comment_Point comment_point;

    public class OrderCommentSize_Member_Size implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<String> weight = new ArrayList<String>();
        public List<String> bust = new ArrayList<String>();
        /**
         * overall_fit is a String-to-String map while every other measurement is a plain list; all
         * six start empty.
         */
        public Map<String, String> overall_fit = new HashMap<String, String>();
        public List<String> height = new ArrayList<String>();
        public List<String> waist = new ArrayList<String>();
        public List<String> hips = new ArrayList<String>();

    }

    public class OrderCommentSize_Comment_Point implements Serializable {

        private static final long serialVersionUID = 1L;

        public String comment_point;
        public String comment_image_point;
        public String comment_size_point;
        public String facebook_extra_comment_point;
    }
}
