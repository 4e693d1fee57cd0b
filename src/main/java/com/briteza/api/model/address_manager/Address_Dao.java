/*
 * Serializable list of address entries; item_cates starts as an empty ArrayList, so it reads as
 * empty, not null, until replaced.
 */
package com.briteza.api.model.address_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Address_Dao implements Serializable{

	private static final long serialVersionUID = 1L;

	public List<Address_Item> item_cates = new ArrayList<Address_Item>();
	
	/**
	 * Being non-static, each entry holds its Address_Dao, which serialization writes too;
	 * is_default and postcode are strings, not numbers.
	 */
	public class Address_Item implements Serializable
	{

		private static final long serialVersionUID = 1L;
		
		public String address_id;
		public String member_id;
		public String is_default;
		public String sex;
		public String fname;
		public String lname;
		public String tel;
		public String fax;
		public String address1;
		public String address2;
		public String city;
		public String state;
		public String country_id;
		public String country;
		public String postcode;
		public String company;
		public String tax_number;
		
	}
	
}
