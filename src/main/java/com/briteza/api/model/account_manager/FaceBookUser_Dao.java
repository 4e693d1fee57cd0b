/*
 * Serializable bag of string fields for a member's token, group, group discount, level, points and
 * id; each starts null.
 */
package com.briteza.api.model.account_manager;

import java.io.Serializable;

public class FaceBookUser_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String token;
	public String group_id;
	public String group_discount;
	public String member_level;
	public String member_point;
	
	public String member_id;
}
