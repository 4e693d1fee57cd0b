/*
 * Holds a single tracking address string, track_url, as a serializable result object.
 */
package com.briteza.api.model.order_track_manager;

import java.io.Serializable;

/**
 * 本地追踪
 */
public class OrderTrack_Url_Dao implements Serializable {

	private static final long serialVersionUID = 1L;
	public String track_url;
}
