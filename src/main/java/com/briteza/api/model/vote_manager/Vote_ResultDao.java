/*
 * Serializable vote result with success flag, code and vote count, all strings.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;

public class Vote_ResultDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public String success;
	public String code;
	public String vote_num;

}
