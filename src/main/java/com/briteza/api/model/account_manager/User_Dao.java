/*
 * Serializable record of a member's id, token, group, level, points and session key, all strings
 * that start null.
 */
package com.briteza.api.model.account_manager;

import java.io.Serializable;

public class User_Dao implements Serializable{

	private static final long serialVersionUID = 1L;

	public String member_id;
	public String token;
	public String group_id;
	public String member_level;
	public String member_point;
	public String sessionkey;
	
}
