/*
 * Wraps one Size_Presale_Product_Detail entry in a single field, in the same shape as
 * Params_Product_Detail.
 */
package com.briteza.api.model.goods_manager.goods_presell_detail;

import java.io.Serializable;

public class Params_Presale_Product_Detail implements Serializable {

    private static final long serialVersionUID = 1L;
    public Presale_Product_Detail_Dao.Size_Presale_Product_Detail Size;
}
