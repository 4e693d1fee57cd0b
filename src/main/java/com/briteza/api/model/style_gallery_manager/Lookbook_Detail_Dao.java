/*
 * Describes one lookbook image together with the goods shown in it. Img carries the image's
 * metadata; each Goods entry carries its catalog data and prices, a Good_Price breakdown with
 * Member_Price tiers, and Params whose Size lists size options. All nested types are non-static
 * inner classes, so each instance holds a reference to its enclosing object and creating one needs
 * an outer instance, as in detail.new Goods().
 */
package com.briteza.api.model.style_gallery_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lookbook_Detail_Dao implements Serializable {

    private static final long serialVersionUID = 1L;
    public Img img;
    /**
     * Starts as an empty list, so an image with no goods yields zero entries instead of null.
     */
    public List<Goods> goods = new ArrayList<Lookbook_Detail_Dao.Goods>();


    public class Goods implements Serializable {

        private static final long serialVersionUID = 1L;

        public Params params;
        /**
         * is_member_price and is_promotion are ints, while the other flags in this model are
         * Strings.
         */
        public int is_member_price;
        public String goods_id;
        public String goods_name;
        public String cat_name;
        public String cat_id;
        public String goods_url;
        public String goods_url_name;
        public String goods_thumb;
        public String shop_price;
        public String member_price;
        public Map<String, String> attrs = new HashMap<String, String>();
        public int is_promotion;
        public String special_price;
        public String default_special_price;
        public String special_price_start;
        public String special_price_end;
        public String cat_url;
        /**
         * good_price and params are not initialized and stay null unless assigned, unlike attrs,
         * which starts as an empty map.
         */
        public Good_Price good_price;
        public String tag_top;
        public String tag_left;
    }

    public class Params implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * The field shares the name Size with its type; code reads it as params.Size.
         */
        public Size Size;

    }

    public class Size implements Serializable {

        private static final long serialVersionUID = 1L;
        public String name;
        /**
         * value maps String to String while value_plus holds a plain list; both start empty rather
         * than null.
         */
        public Map<String, String> value = new HashMap<String, String>();
        public List<String> value_plus = new ArrayList<String>();

    }

    public class Good_Price implements Serializable {

        private static final long serialVersionUID = 1L;
        public String shop_price;
        public String shop_price_symbol;
        public String unit_price;
        public String unit_price_symbol;
        public String unit_discount;
        public String special_price_symbol;
        public Member_Price member_price;

    }

    public class Member_Price implements Serializable {

        private static final long serialVersionUID = 1L;
        public String wholesale_11;
        public String wholesale_12;
        public String wholesale_13;
        public String wholesale_14;

    }


    public class Img implements Serializable{
        private static final long serialVersionUID = 1L;
        public String img_id;
        public String img_name;
        public String img_small;
        public String img_middle;
        public String img_goods_middle;
        public String img_original;
        public String is_display;
        public String small_width;
        public String small_height;
        public String like_times;
        public String add_time;
        public String img_type;
        /**
         * img_middle_width and img_middle_hight are doubles, while small_width and small_height
         * are Strings.
         */
        public double img_middle_width;
        public double img_middle_hight;
        public String product_quantity;
        public String service_level;
        public String delivery_speed;
        public String img_description;
        public String member_id;
        public String is_pass;
    }

}
