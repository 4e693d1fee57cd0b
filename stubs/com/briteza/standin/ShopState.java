/*
 * Stand-in shop server (see StandInServer): everything the calls change, kept in memory for the
 * server's life: members and sessions, carts, addresses, wishlists, orders, comments, tickets,
 * vote images, shares, wallets, uploads and messages.
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopState {

	public static final class Member {
		public final String id;
		public String email;
		String password;
		String facebookId;
		public int points;
		/** Wallet balance in US dollars. */
		public double wallet;
		public final List<JsonObject> addresses = new ArrayList<JsonObject>();
		public final List<CartLine> cart = new ArrayList<CartLine>();
		public final Set<String> wishlist = new LinkedHashSet<String>();
		public final List<JsonObject> walletBills = new ArrayList<JsonObject>();
		public final Map<String, Integer> shares = new HashMap<String, Integer>();
		/** Goods shared enough for the share discount; true once an order used it. */
		public final Map<String, Boolean> shareRewards = new LinkedHashMap<String, Boolean>();
		/** The place-order page's choices: address, coupon, points, wallet. */
		String addressId, coupon = "";
		int usePoints;
		boolean useWallet;

		Member(String id, String email, String password) {
			this.id = id;
			this.email = email;
			this.password = password;
		}

		String name() {
			return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
		}
	}

	static final class Session {
		final String token;
		Member member;
		final List<CartLine> guestCart = new ArrayList<CartLine>();

		Session(String token, Member member) {
			this.token = token;
			this.member = member;
		}

		List<CartLine> cart() {
			return member != null ? member.cart : guestCart;
		}
	}

	public static final class CartLine {
		public final String recId, goodsId, size;
		public int quantity;

		CartLine(String recId, String goodsId, String size, int quantity) {
			this.recId = recId;
			this.goodsId = goodsId;
			this.size = size;
			this.quantity = quantity;
		}
	}

	public static final class OrderLine {
		public final String id, goodsId, name, size;
		public final int quantity;
		public final double price;
		public String status = "un_paid", shippingNo = "", commentId;

		OrderLine(String id, String goodsId, String name, String size, int quantity, double price) {
			this.id = id;
			this.goodsId = goodsId;
			this.name = name;
			this.size = size;
			this.quantity = quantity;
			this.price = price;
		}
	}

	public static final class Order {
		public final String id, billno;
		public final Member member;
		public final long time = Catalogue.now();
		public final List<OrderLine> lines = new ArrayList<OrderLine>();
		public String status = "un_paid", paymentId, shippingId, cancelReason;
		JsonObject address, billing;
		/** Amounts in US dollars. */
		double subtotal, retail, shipping, coupon, points, wallet, total;
		int pointsUsed;
		String couponCode = "";

		Order(String id, Member member) {
			this.id = id;
			this.billno = "B" + (100000 + Integer.parseInt(id));
			this.member = member;
		}

		void pay() {
			status = "paid";
			for (OrderLine l : lines) {
				l.status = "paid";
			}
			member.points += (int) subtotal;
		}

		void ship() {
			status = "shipped";
			for (OrderLine l : lines) {
				if (l.status.equals("paid")) {
					l.status = "shipped";
					l.shippingNo = "TRK" + billno;
				}
			}
		}
	}

	static final class Comment {
		/** size: the size that the shopper bought, for a review written from an order. */
		String id, goodsId, orderGoodsId, size, memberId, user, content, fbPostId = "";
		int rank, likes;
		long time = Catalogue.now();
		final Map<String, String> sizes = new LinkedHashMap<String, String>();
		final List<String> images = new ArrayList<String>();
		/** Each session's own vote on the review: 1 liked, 2 disliked. */
		final Map<String, Integer> votes = new HashMap<String, Integer>();
	}

	static final class Ticket {
		String id, memberId, themeId, user, email, language, billno, rank = "", comment = "";
		/** 1 open, 2 answered, 3 closed. */
		String status = "1";
		long time = Catalogue.now(), updated = time;
		final List<JsonObject> replies = new ArrayList<JsonObject>();
	}

	static final class VoteImage {
		String id, name, goodsId, uploader, memberId, description = "";
		int likes;
		boolean picked, described;
		long time = Catalogue.now();
		final List<String> tags = new ArrayList<String>();
		final Set<String> voters = new HashSet<String>();
	}

	final Catalogue catalogue;
	public final Map<String, Member> members = new LinkedHashMap<String, Member>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Ticket> tickets = new ArrayList<Ticket>();
	final List<VoteImage> votes = new ArrayList<VoteImage>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	public final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	public final Set<String> deviceTokens = new HashSet<String>();
	public int downloads;
	private int nextId = 1;

	ShopState(Catalogue catalogue) {
		this.catalogue = catalogue;
		for (JsonElement e : catalogue.list("votes")) {
			JsonObject v = e.getAsJsonObject();
			VoteImage image = new VoteImage();
			image.id = Catalogue.str(v, "id");
			image.name = Catalogue.str(v, "name");
			image.goodsId = Catalogue.str(v, "goods");
			image.uploader = Catalogue.str(v, "uploader");
			image.likes = v.get("likes").getAsInt();
			image.picked = v.has("picked");
			image.described = true;
			for (JsonElement tag : v.getAsJsonArray("tags")) {
				image.tags.add(tag.getAsString());
			}
			votes.add(image);
		}
		nextId = 100;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	Session newSession(Member member) {
		Session s = new Session("tk" + newId() + Long.toHexString(System.nanoTime()), member);
		sessions.put(s.token, s);
		return s;
	}

	Member memberByEmail(String email) {
		for (Member m : members.values()) {
			if (m.email.equalsIgnoreCase(email)) {
				return m;
			}
		}
		return null;
	}

	public Order order(String billno) {
		for (Order o : orders.values()) {
			if (o.billno.equals(billno) || o.id.equals(billno)) {
				return o;
			}
		}
		throw Envelope.fail(178);
	}

	/** Pre-sale units ordered: the catalogue's count plus the orders placed here. */
	int preOrdered(JsonObject product) {
		if (!Catalogue.isPreSale(product)) {
			return 0;
		}
		int n = product.getAsJsonObject("pre").get("ordered").getAsInt();
		for (Order o : orders.values()) {
			for (OrderLine l : o.lines) {
				if (l.goodsId.equals(Catalogue.str(product, "id")) && !o.status.equals("canceled")) {
					n += l.quantity;
				}
			}
		}
		return n;
	}
}
