package com.briteza.standin;

/**
 * Test data for the vote, lookbook and my-votes screens: more voting images and lookbook pictures
 * than one page holds, a user's uploads, and a pre-sale that has ended (the vote tab's "for sale"
 * list).
 */
public final class VoteData {
	private VoteData() {
	}

	/** Adds n voting images "look 1".."look n" by uploader "eve" with likes 1..n, tied to goods 2202. */
	public static void addVotes(StandInServer server, int n) {
		synchronized (server.state) {
			for (int i = 1; i <= n; i++) {
				ShopState.VoteImage v = new ShopState.VoteImage();
				// Ids are "50" followed by i, so i = 1 gives "501".
				v.id = "50" + i;
				v.name = "look " + i;
				v.uploader = "eve";
				v.goodsId = "2202";
				v.likes = i;
				// A described image counts as posted.
				v.described = true;
				server.state.votes.add(v);
			}
		}
	}

	/** A photo that member memberId uploaded, posted with a description (approved) or not (pending). */
	public static void addUpload(StandInServer server, String memberId, String id, boolean posted) {
		synchronized (server.state) {
			ShopState.VoteImage v = new ShopState.VoteImage();
			v.id = id;
			v.name = "photo " + id;
			v.uploader = "me";
			v.memberId = memberId;
			// A posted upload gets 2 likes; a pending one has none.
			v.likes = posted ? 2 : 0;
			v.described = posted;
			server.state.votes.add(v);
		}
	}

	/** Adds n lookbook pictures "lookbook 1".."lookbook n", each showing goods 1001. */
	public static void addLookbooks(StandInServer server, int n) {
		synchronized (server.state) {
			for (int i = 1; i <= n; i++) {
				// Each copy is taken from the first lookbook picture, so it shows the same goods.
				com.google.gson.JsonObject l = server.state.catalogue.list("lookbooks").get(0).getAsJsonObject().deepCopy();
				l.addProperty("id", "40" + i);
				l.addProperty("name", "lookbook " + i);
				server.state.catalogue.list("lookbooks").add(l);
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
