/*
 * Holds a list of pre-sale goods entries. Each entry has identifier, price and pre-sale window
 * strings, image fields, ordering values, a discount tier list and one nested price block. All
 * three inner types are non-static, so every entry and sub-object is created from an enclosing
 * Pre_Sale_Dao instance, and serializing one also writes that enclosing object.
 */
package com.briteza.api.model.goods_manager.goods_presell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pre_Sale_Dao implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<Pre_Sale_Item> item_cates=new ArrayList<Pre_Sale_Item>();

    public class Pre_Sale_Item implements Serializable{

        private static final long serialVersionUID = 1L;
        public String goods_id;
        public String goods_sn;
        public String cat_id;
        public String goods_name;
        public String goods_url_name;
        public String stock;
        public String shop_price;
        public String special_price_start;
        public String special_price_end;
        public String special_price;
        public String image;
        public String pre_sale_start;
        public String pre_sale_end;
        /**
         * is_pre_sale is an int here, defaulting to 0, but it is a String in both product detail
         * models.
         */
        public int is_pre_sale;
        public String pre_sale_ships;
        public String goods_thumb;
        public String goods_img;
        public String url;

        public String url_goods_id;
        public String least_order;
        /**
         * order_num is a String here but an int in Presale_Product_Detail_Dao.
         */
        public String order_num;
        public String is_stock_enough;

        /**
         * Starts empty, while good_price below stays null until assigned.
         */
        public List<Discount_Info_Pre_Sale> discount_info = new ArrayList<Discount_Info_Pre_Sale>();
        public Good_Price_Pre_Sale good_price;
    }

    public class Discount_Info_Pre_Sale implements Serializable{

        private static final long serialVersionUID = 1L;
        public String discount;
        /**
         * Both order counts are ints here, unlike Discount_Info_Product_Detail, which keeps
         * discount_order_num as a String.
         */
        public int discount_order_num;
        public int last_discount_order_num;
    }

    public class Good_Price_Pre_Sale implements Serializable{

        private static final long serialVersionUID = 1L;

        /**
         * Unlike the detail price blocks, this one carries unit_discount and has no share or final
         * price fields.
         */
        public List<String> pre_sale = new ArrayList<String>();

        public String unit_price;
        public String unit_price_symbol;

        public String shop_price;
        public String shop_price_symbol;

        public String unit_discount;

        public String special_price_symbol;

    }


}
