package com.briteza.standin;

import com.google.gson.JsonObject;

/**
 * Test data: more products in the stand-in's catalogue than one page holds, so paging can be seen.
 */
public final class ExtraProducts {
	private ExtraProducts() {
	}

	/** Adds n copies of product likeId, ids likeId + "-1" to likeId + "-n", prices 50, 51, ... */
	public static void add(StandInServer server, String likeId, int n) {
		// Takes the lock on server.state, the same one the other data helpers take.
		synchronized (server.state) {
			Catalogue cat = server.state.catalogue;
			JsonObject like = cat.product(likeId);
			for (int i = 1; i <= n; i++) {
				// A deep copy keeps the copies from sharing nested objects with the original
				// product.
				JsonObject copy = like.deepCopy();
				copy.addProperty("id", likeId + "-" + i);
				copy.addProperty("sn", likeId + "X" + i);
				// For i = 1 this gives id likeId-1, sn likeIdX1 and price 51.0.
				copy.addProperty("price", 50.0 + i);
				copy.remove("special");
				cat.products.add(copy);
			}
		}
	}
}
