/*
 * Serializable list of states, each tied to a country by a string country_id; item_cates starts
 * empty, and each non-static States_Item carries its States_Dao.
 */
package com.briteza.api.model.address_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class States_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public List<States_Item> item_cates = new ArrayList<States_Dao.States_Item>();
	
	public class States_Item implements Serializable
	{

		private static final long serialVersionUID = 1L;
		public String state_id;
		public String state;
		public String country_id;
		public String value;
		
	}
	
}
