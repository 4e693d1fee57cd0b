/*
 * Serializable list of product ids, item_cates starting empty rather than null.
 */
package com.briteza.api.model.cart_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckCartsaleOut_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public List<CheckCartsaleOut_Item> item_cates = new ArrayList<CheckCartsaleOut_Dao.CheckCartsaleOut_Item>();
	
	/**
	 * Inner class whose only field is product_id, held as a string.
	 */
	public class CheckCartsaleOut_Item implements Serializable
	{

		private static final long serialVersionUID = 1L;
		
		public String product_id;
	}
	
}
