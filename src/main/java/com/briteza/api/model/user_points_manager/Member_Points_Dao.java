/*
 * Serializable holder for a member's point value, kept as a string.
 */
package com.briteza.api.model.user_points_manager;

import java.io.Serializable;

public class Member_Points_Dao implements Serializable{

	private static final long serialVersionUID = 1L;

	  public String member_point;

}
