/*
 * Serializable wrapper holding the list of picked vote image beans.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;
import java.util.List;

public class Vote_PickedDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<VoteImageBean> picked_img;

}
