package com.briteza.standin;

/**
 * Test data for the product pages: reviews other members wrote, and products taken off sale.
 */
public final class ProductData {
	private ProductData() {
	}

	/** A review of goodsId with its overall fit ("1" true, "2" large, "3" small) and photo count. */
	public static void review(StandInServer server, String goodsId, String user, int rank, String fit, int photos) {
		synchronized (server.state) {
			ShopState.Comment c = new ShopState.Comment();
			c.id = server.state.newId();
			c.goodsId = goodsId;
			c.user = user;
			c.content = "Review by " + user;
			c.rank = rank;
			// The review is tied to no member.
			c.memberId = "";
			c.sizes.put("member_height", "170cm");
			c.sizes.put("member_overall_fit", fit);
			for (int i = 0; i < photos; i++) {
				// Photo names are the review id, a dash and the index from 0, so two photos give
				// id-0 and id-1.
				c.images.add(c.id + "-" + i);
			}
			server.state.comments.add(c);
		}
	}

	/** n more lookbook pictures that show goodsId. */
	public static void lookbooks(StandInServer server, String goodsId, int n) {
		synchronized (server.state) {
			for (int i = 1; i <= n; i++) {
				// Ids are "9" followed by i, and likes equal i.
				com.google.gson.JsonObject l = Envelope.obj("id", "9" + i, "name", "Look " + i, "likes", i);
				l.add("goods", Envelope.arr(java.util.Arrays.asList(goodsId)));
				server.state.catalogue.list("lookbooks").add(l);
			}
		}
	}

	/** The product is sold out and no longer on sale. */
	public static void offSale(StandInServer server, String goodsId) {
		synchronized (server.state) {
			// The product is both out of stock and marked "0" for on sale.
			server.state.catalogue.product(goodsId).addProperty("stock", 0);
			server.state.catalogue.product(goodsId).addProperty("on_sale", "0");
		}
	}
}
