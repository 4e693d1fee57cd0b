/*
 * Holds a product's comment count and comment rank, both kept as strings.
 */
package com.briteza.api.model.product_bean;

import java.io.Serializable;

public class ProCommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String comment_num ;//:	评论数量			:	25			:		
	public String comment_rank;//:	评论等级	
}
