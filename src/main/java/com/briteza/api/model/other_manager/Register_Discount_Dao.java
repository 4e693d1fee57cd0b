/*
 * Groups a registration discount value with two free-shipping flags, each paired with its message,
 * all held as independent strings.
 */
package com.briteza.api.model.other_manager;

import java.io.Serializable;

/**
 * 新用户注册优惠折扣
 */
public class Register_Discount_Dao  implements Serializable{

	private static final long serialVersionUID = 1L;
	public String new_register_discount;
	public String free_shipping;
	public String free_shipping_msg;
	public String free_express_shipping;
	public String free_express_shipping_msg;
	
}
