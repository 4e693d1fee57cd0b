/*
 * Holds a flat list of catalogue category entries. Hierarchy data such as parent_id and is_leaf is
 * stored on each entry, not expressed as nested lists.
 */
package com.briteza.api.model.menu_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Catalogue_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Catalogue_Item> item_cates=new ArrayList<Catalogue_Item>();

    public class Catalogue_Item implements Serializable{

        private static final long serialVersionUID = 1L;

        public String cat_id;
        public String url_cat_id;
        public String cat_name;
        public String cat_url_name;
        public String goods_type_id;
        public String show_in_nav;
        public String parent_id;
        /**
         * All fields are Strings, including sort_order, min and max, so numeric ordering or
         * comparison needs parsing first.
         */
        public String sort_order;
        public String is_leaf;
        public String image;
        public String min;//最小价格
        public String max;//最大价格

    }

}
