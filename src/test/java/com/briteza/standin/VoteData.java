package com.briteza.standin;

/**
 * Test data for the vote screens: more voting images than one page holds, and a pre-sale that has
 * ended (the vote tab's "for sale" list).
 */
public final class VoteData {
	private VoteData() {
	}

	/** Adds n voting images "look 1".."look n" by uploader "eve" with likes 1..n, tied to goods 2202. */
	public static void addVotes(StandInServer server, int n) {
		synchronized (server.state) {
			for (int i = 1; i <= n; i++) {
				ShopState.VoteImage v = new ShopState.VoteImage();
				v.id = "50" + i;
				v.name = "look " + i;
				v.uploader = "eve";
				v.goodsId = "2202";
				v.likes = i;
				v.described = true;
				server.state.votes.add(v);
			}
		}
	}

	/** Moves the end of product id's pre-sale to yesterday. */
	public static void endPreSale(StandInServer server, String id) {
		synchronized (server.state) {
			server.state.catalogue.product(id).getAsJsonObject("pre").addProperty("end", -1);
		}
	}
}
