/*
 * Holds one cart count as a string that callers must parse.
 */
package com.briteza.api.model.cart_manager;

import java.io.Serializable;

public class Cart_Num_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String num;
}
