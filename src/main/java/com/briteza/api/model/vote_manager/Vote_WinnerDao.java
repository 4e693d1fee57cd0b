/*
 * Serializable winners of a vote period: start and end strings plus the top_10 image list.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;
import java.util.List;

public class Vote_WinnerDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public String start;
	public String end;
	public List<VoteImageBean> top_10;

}
