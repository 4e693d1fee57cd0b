/*
 * Serializable list of images in a vote round, with last start and end strings.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vote_VotingDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public String last_start;
	public String last_end;
	/**
	 * Starts as an empty list, so it is non-null unless reassigned.
	 */
	public List<VoteImageBean> voting_img  = new ArrayList<VoteImageBean>();
}
