/*
 * Serializable holder for a share count, kept as a string.
 */
package com.briteza.api.model.wallet_manager;

import java.io.Serializable;

public class Share_Nums_Dao implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String num;
}
