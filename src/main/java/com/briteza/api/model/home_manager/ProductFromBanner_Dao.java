/*
 * Pairs a list of ProductItemBean entries with a single Category record of virtual category data.
 * The list starts empty, and category_info stays null until assigned.
 */
package com.briteza.api.model.home_manager;

import com.briteza.api.model.product_bean.ProductItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductFromBanner_Dao implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<ProductItemBean> item_cates = new ArrayList<ProductItemBean>();
    public Category category_info;

    /**
     * Every field, including ids, prices, flags and sort order, is a String, so numeric use needs
     * parsing first. As a non-static inner class, it is created from a ProductFromBanner_Dao, and
     * serializing it also writes that enclosing object.
     */
    public class Category implements Serializable{
        private static final long serialVersionUID = 1L;

        public String virtual_category_id;
        public String virtual_category_name;
        public String site_id;
        /**
         * Held as one String rather than a list, so any number of ids share this single value.
         */
        public String category_ids;
        public String goods_type_id;
        public String cat_desc;
        public String cat_id;
        public String virtual_father_id;
        public String keywords;
        public String image;
        public String price1;
        public String price2;
        public String meta_title;
        public String meta_keywords;
        public String meta_description;
        public String show_in_nav;
        public String language_flag;
        public String is_leaf;
        public String url_virtual_category_name;
        public String attribute;
        public String sort_order;
        public String is_what;
        public String add_time;


    }
}
