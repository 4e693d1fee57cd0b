/*
 * Wraps a list of ProductItemBean entries in item_cates, which starts empty rather than null.
 */
package com.briteza.api.model.product_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<ProductItemBean> item_cates=new ArrayList<ProductItemBean>();
}
