/*
 * Holds attribute items, each with an id, a name and its own list of attribute value entries;
 * every identifier and name is a String.
 */
package com.briteza.api.model.goods_manager.goods_dynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Attribute_Dao implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<Attribute_Item> item_cates=new ArrayList<Attribute_Item>();

    /**
     * This is a non-static inner class, so each item is created from an Attribute_Dao instance.
     * Serializing an item also writes that enclosing instance.
     */
    public class Attribute_Item implements Serializable{

        private static final long serialVersionUID = 1L;
        public String attr_id;
        public String attr_name;
        public List<Attribute_Value> attribute_value=new ArrayList<Attribute_Value>();
    }

    public class Attribute_Value implements Serializable{

        private static final long serialVersionUID = 1L;
        public String attr_value_id;
        public String attr_value_name;
    }


}
