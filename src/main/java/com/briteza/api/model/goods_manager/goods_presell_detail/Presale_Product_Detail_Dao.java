/*
 * Models one pre-sale product's detail with a field layout close to Product_Detail_Dao but its own
 * inner types. It holds identifiers, stock, images, prices, three numbered discount tiers,
 * pre-sale and special-price windows, and nested gallery, size, comment and price blocks. Most
 * values are Strings. List and map fields start empty, while comment and good_price stay null
 * until assigned. It has no related_goods, comment_point, shipping_detail or first_comment fields.
 */
package com.briteza.api.model.goods_manager.goods_presell_detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Presale_Product_Detail_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public Presale_Product_Detail_Dao() {
    }

    /**
     * This is a non-static inner type, so creating it requires an enclosing
     * Presale_Product_Detail_Dao, and Java serialization writes that enclosing object along with
     * it.
     */
    public class Good_Price_Presale_Product_Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Compared with Good_Price_Product_Detail, this block has no member_price or
         * member_price_symbol fields.
         */
        public List<String> pre_sale = new ArrayList<String>();
        public String share_price;
        public String share_price_symbol;
        public String share_discount;
        public String final_price;
        public String final_price_symbol;
        public String special_price_symbol;
        public String final_discount;
        public String shop_price;
        public String shop_price_symbol;
        public String unit_price;
        public String unit_price_symbol;
    }


    public class Discount_Info_Presale_Product_Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public String discount;
        /**
         * Order counts are ints here, while Discount_Info_Product_Detail keeps discount_order_num
         * as a String.
         */
        public int discount_order_num;
        public int last_discount_order_num;
    }


    public class Gallery_Presale_Product_Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public String big_image;
        public String image;
        public String image_id;
        public String img_original;
        public String name;
    }


    public class Comment_Presale_Product_Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public String comment_num;
        /**
         * comment_rank is a String here but an int in Comment_Product_Detail.
         */
        public String comment_rank;
    }


    public class Size_Presale_Product_Detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        /**
         * Same shape as Size_Product_Detail but a distinct type, so an instance of one cannot be
         * assigned where the other is expected.
         */
        public Map<String, String> value = new HashMap<String, String>();
        public List<String> value_plus = new ArrayList<String>();
    }

    public String goods_pre_sale_id;
    public String goods_id;
    public String goods_name;
    public String goods_sn;
    public String is_on_sale;
    public String size_color;

    public int is_promotion;
    public String site_id;
    public String cat_id;

    //type = 1 处为判断此时为特卖详情
    public String type;

    public String stock;

    public String image;
    public String goods_img;
    public String original_img;

    public String shop_price;
    public String cost;
    public String add_time;
    public String url;
    /**
     * Discount tiers are numbered String pairs, kept apart from the discount_info list below.
     */
    public String discount_1;
    public String discount_order_num_1;
    public String discount_2;
    public String discount_order_num_2;
    public String discount_3;
    public String discount_order_num_3;

    public String pre_sale_start;
    public String pre_sale_end;
    public String is_pre_sale;
    public String goods_detail_desc;
    public String pre_sale_like;

    public String goods_relation_id;
    public String guidelines;

    public String pre_sale_ships;

    public String special_price;
    public String special_price_start;
    public String special_price_end;

    public String is_stock_enough;
    /**
     * order_num is an int, so an unset value reads as 0 rather than null.
     */
    public int order_num;
    public String least_order;

    /**
     * is_member_price, like is_promotion, defaults to 0 when never assigned.
     */
    public int is_member_price;

    public List<Gallery_Presale_Product_Detail> gallery = new ArrayList<Gallery_Presale_Product_Detail>();
    /**
     * Keyed by a String, each value is a Size_Presale_Product_Detail, the type that
     * Params_Presale_Product_Detail wraps.
     */
    public Map<String, Size_Presale_Product_Detail> params = new HashMap<String, Size_Presale_Product_Detail>();
    public Map<String, String> attrs = new HashMap<String, String>();//品牌
    public List<Discount_Info_Presale_Product_Detail> discount_info = new ArrayList<Discount_Info_Presale_Product_Detail>();
    public Comment_Presale_Product_Detail comment;

    public Good_Price_Presale_Product_Detail good_price;
}
