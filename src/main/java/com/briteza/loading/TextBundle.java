/*
 * Plain holder of a user's email, Facebook id, member id and token.
 */
package com.briteza.loading;

public class TextBundle {

	public String email, facebookId, memberId;

	public String token;

}
