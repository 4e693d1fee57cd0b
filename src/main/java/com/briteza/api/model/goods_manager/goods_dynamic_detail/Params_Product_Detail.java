/*
 * Wraps one Size_Product_Detail entry from the product detail model in a single field.
 */
package com.briteza.api.model.goods_manager.goods_dynamic_detail;

import java.io.Serializable;

public class Params_Product_Detail implements Serializable {

    private static final long serialVersionUID = 1L;
    public Product_Detail_Dao.Size_Product_Detail Size;
}
