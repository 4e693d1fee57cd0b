/*
 * Serializable wrapper holding the list of vote image beans stored under voted_img.
 */
package com.briteza.api.model.user_vote_manager;

import com.briteza.api.model.vote_manager.VoteImageBean;

import java.io.Serializable;
import java.util.List;

public class User_VoteImageListDao implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<VoteImageBean> voted_img;

}
