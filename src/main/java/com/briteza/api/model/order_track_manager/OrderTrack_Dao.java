/*
 * Holds a tracking response: a return value, a Response_Info summary, an extra header string and a
 * list of dated tracking events. The field names keep their mixed capitalisation, so any code
 * matching them by name must match case exactly.
 */
package com.briteza.api.model.order_track_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单追踪
 */
public class OrderTrack_Dao implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ReturnValue;
	public Response_Info_OrderTrack Response_Info;
	public String Extra_Header;
	/**
	 * Starts empty and keeps events in the order they were added; nothing here sorts them by date.
	 */
	public List<TrackingEventList_OrderTrack> trackingEventList = new ArrayList<TrackingEventList_OrderTrack>();

	public class Response_Info_OrderTrack implements Serializable {
		private static final long serialVersionUID = 1L;
		public String trackingNbr;
		public String Number;
		public String From;
		public String Destination;
		public String totalPieces;
		public String totalWeigt;
		public String irid;
		public String status;
		public String pickupDate;
		public String deliveryDate;
		public String signature;
	}

	public class TrackingEventList_OrderTrack implements Serializable {
		private static final long serialVersionUID = 1L;
		public String date;
		public String place;
		public String details;
	}
}
