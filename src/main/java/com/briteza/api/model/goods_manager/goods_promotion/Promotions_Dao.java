/*
 * Holds a flat list of promotion entries, each with a virtual category id, two name strings and an
 * image string. The entry type is a non-static inner class, created from a Promotions_Dao
 * instance.
 */
package com.briteza.api.model.goods_manager.goods_promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Promotions_Dao implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<Promotions_Item> item_cates=new ArrayList<Promotions_Item>();

    public class Promotions_Item implements Serializable{

        private static final long serialVersionUID = 1L;
        public String virtual_category_id;
        public String url_virtual_category_name;
        public String virtual_category_name;
        public String image;
    }


}
