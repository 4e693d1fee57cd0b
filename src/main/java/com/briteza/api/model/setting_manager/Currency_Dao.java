/*
 * Plain serializable holder for a list of currency records whose fields are all public Strings;
 * nothing here converts or checks them, so numeric-looking values stay text.
 */
package com.briteza.api.model.setting_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Currency_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Currency_Item> item_cates = new ArrayList<Currency_Dao.Currency_Item>();


    /**
     * Non-static inner class, so each item keeps a reference to its enclosing Currency_Dao, which
     * is serialized along with it.
     */
    public class Currency_Item implements Serializable{

        private static final long serialVersionUID = 1L;
        public String symbol_left;
        public String symbol_right;
        public String currency_id;
        public String title;
        public String code;
        public String value;
        public String decimal_place;
        public String status;
        public String date_modified;
    }

}
