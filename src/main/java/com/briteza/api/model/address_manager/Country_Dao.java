/*
 * Serializable list of country entries, with item_cates starting empty rather than null.
 */
package com.briteza.api.model.address_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;
	public List<Country_Item> item_cates = new ArrayList<Country_Item>();
	
	/**
	 * Inner class, so serializing an entry also writes its Country_Dao; every field, sort_order
	 * included, is a string.
	 */
	public class Country_Item implements Serializable
	{

		private static final long serialVersionUID = 1L;
		
		public String id;
		public String country;
		public String value;
		public String countrynum;
		public String shipping_country;
		
		public String language_tag;//标识
		public String sort_order;//排序
		public String status;
		public String num_beijing;
		
	}
	
}
