/*
 * Serializable holder for a list of lookbook images, each with its id, name, link, sizes and like
 * count as public fields.
 */
package com.briteza.api.model.style_gallery_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Lookbook_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty rather than null, so callers can iterate it before anything is added.
     */
    public List<Lookbook_Item> item_cates = new ArrayList<Lookbook_Dao.Lookbook_Item>();


    public class Lookbook_Item implements Serializable{

        private static final long serialVersionUID = 1L;
        public String img_id;
        public String img_name;
        public String url;
        /**
         * width and height are doubles while small_width and small_height are Strings, so the two
         * size pairs need different handling.
         */
        public double width;
        public double height;
        public String img_goods_middle;
        public String img_middle;
        public String like_times;
        public String small_width;
        public String small_height;
        public String comment;

    }

}
