/*
 * Models one product's detail as public mutable fields: identifiers, stock, prices, sale and
 * pre-sale windows and numbered discount tiers. Inner types hold the price block, gallery images,
 * size options, comment counts and scores, and shipping text. Nearly every value, including
 * prices, counts and flags, is a String, so callers must parse it before comparing or computing.
 * List and map fields start empty. The single nested objects good_price, comment, comment_point,
 * shipping_detail and first_comment stay null until something assigns them.
 */
package com.briteza.api.model.goods_manager.goods_dynamic_detail;

import com.briteza.api.model.user_comments_manager.CommentCategory_Dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Product_Detail_Dao implements Serializable {

        private static final long serialVersionUID = 1L;

        public Product_Detail_Dao() {}

        /**
         * Every inner type here is non-static, so it is created through an enclosing instance, as
         * in detail.new Good_Price_Product_Detail(). Java serialization writes that enclosing
         * Product_Detail_Dao along with it.
         */
        public class Good_Price_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public Good_Price_Product_Detail() {}
            /**
             * Starts as an empty list, so its size can be read without a null check.
             */
            public List<String> pre_sale=new ArrayList<String>();

            public String share_price;
            public String share_price_symbol;
            public String share_discount;
            public String final_price;//现价，最终价格
            public String final_price_symbol;

            public String special_price_symbol;
            public String final_discount;

            public String shop_price;//原价格
            public String shop_price_symbol;
            public String member_price;
            public String member_price_symbol;
            public String unit_price;
            public String unit_price_symbol;
        }


        public class Discount_Info_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * discount_order_num is a String here but last_discount_order_num is an int. Both are
             * ints in the pre-sale discount types, so values copied between these classes need
             * conversion.
             */
            public String discount;
            public String discount_order_num;//同超过0时，last_discount_order_num为0
            public int last_discount_order_num;
        }


        public class Gallery_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public String big_image;
            public String image;
            public String image_id;
            public String img_original;
            public String name;
        }


        public class Comment_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public String comment_num;
            /**
             * comment_rank is an int here, while Comment_Presale_Product_Detail keeps it as a
             * String.
             */
            public int comment_rank;
        }


        public class Size_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public String name;
            /**
             * value maps String keys to String values, and value_plus is a separate ordered list.
             * Both start empty, so reading them never needs a null check unless they are replaced.
             */
            public Map<String, String> value = new HashMap<String, String>();
            public List<String> value_plus = new ArrayList<String>();
        }


        public class Comment_Point_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public String comment_point;
            public String comment_size_point;
            public String comment_image_point;
            public String facebook_extra_comment_point;
        }


        public class Shipping_Detail_Product_Detail implements Serializable {

            private static final long serialVersionUID = 1L;

            public String express_shipping;
            public String return_policy;
            public String standard_shipping;
        }


        /**
         * is_promotion and is_member_price are ints and read as 0 when never set. Fields such as
         * is_on_sale and is_pre_sale are Strings and read as null instead.
         */
        public int is_promotion;
        public String site_id;
        public String goods_pre_sale_id;
        public Good_Price_Product_Detail good_price;

        public String cat_id;
        public String goods_id;
        public String goods_name;
        public String goods_sn;
        public String stock;
        public String size_color;
        public String is_on_sale;

        public String special_price_start;
        public String special_price_end;
        public String special_price;

        public String shop_price;//原价格
        public int is_member_price;//为1时 显示该价格，该价格表示达到最大限额的价格
        public String cost;

        public String is_pre_sale;//01 正常商品
        public String url;
        public String pre_sale_start;
        public String pre_sale_end;
        public String type;//type=1 表示特卖商品
        public String image;
        public String goods_img;
        public String original_img;
        public String is_stock_enough;
        public String least_order;

        /**
         * Three discount tiers are kept as numbered String pairs, discount_N with
         * discount_order_num_N. They are distinct fields from the discount_info list further down.
         */
        public String discount_1;//0表示没有， 非0表示有
        public String discount_order_num_1;//超过5表示， last_discount_order_num 为0
        public String discount_2;
        public String discount_order_num_2;
        public String discount_3;
        public String discount_order_num_3;//0表示刚好5个

        public String guidelines;
        public String goods_detail_desc;
        public String goods_relation_id;
        public String add_time;
        public String pre_sale_like;

        public String pre_sale_ships;

        /**
         * Collections are initialised empty, so consumers can iterate them directly unless
         * something assigns null over them.
         */
        public List<Gallery_Product_Detail> gallery = new ArrayList<Gallery_Product_Detail>();
        /**
         * Keyed by a String, each value is a Size_Product_Detail, the same type that
         * Params_Product_Detail wraps.
         */
        public Map<String, Size_Product_Detail> params = new HashMap<String, Size_Product_Detail>();//size
        public Map<String, String> attrs = new HashMap<String, String>();//品牌
        public List<Discount_Info_Product_Detail> discount_info = new ArrayList<Discount_Info_Product_Detail>();
        /**
         * Each element is itself a list of strings, and nothing here fixes the length of the inner
         * lists.
         */
        public List<List<String>> related_goods = new ArrayList<List<String>>();
        public Comment_Product_Detail comment;
        public Comment_Point_Product_Detail comment_point;
        public Shipping_Detail_Product_Detail shipping_detail;

        /**
         * Uses the item type nested in CommentCategory_Dao rather than an inner type of this
         * class, so its fields are defined there.
         */
        public CommentCategory_Dao.CommentCategory_Item first_comment;
    }
