/*
 * Stand-in shop server (see StandInServer): login_register_ajax (members and sessions), account
 * (countries, states, addresses), wishlist, wallet, promotion_share, contact_us and send_mail.
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.briteza.standin.Catalogue.str;
import static com.briteza.standin.Envelope.list;
import static com.briteza.standin.Envelope.obj;

final class AccountModels {
	private final StandInServer server;
	private final ShopState state;
	private final Catalogue cat;

	private AccountModels(StandInServer server) {
		this.server = server;
		this.state = server.state;
		this.cat = server.state.catalogue;
	}

	static void register(StandInServer server) {
		AccountModels a = new AccountModels(server);
		server.model("login_register_ajax", a::login);
		server.model("account", a::account);
		server.model("wishlist", a::wishlist);
		server.model("wallet", a::wallet);
		server.model("promotion_share", a::share);
		server.model("contact_us", (action, c) -> a.message(c, "contact"));
		server.model("send_mail", (action, c) -> a.message(c, "mail"));
	}

	/** Signs the member in; a guest's cart (the token sent along) joins the member's cart. */
	private JsonObject signIn(Call c, ShopState.Member m) {
		ShopState.Session guest = c.token == null ? null : state.sessions.get(c.token);
		if (guest != null && guest.member == null) {
			m.cart.addAll(guest.guestCart);
			state.sessions.remove(guest.token);
		}
		ShopState.Session s = state.newSession(m);
		return obj("member_id", m.id, "token", s.token, "sessionkey", s.token, "group_id", "1", "group_discount", "0",
				"member_level", m.points >= 1000 ? "2" : "1", "member_point", String.valueOf(m.points));
	}

	private ShopState.Member self(Call c) {
		ShopState.Member m = c.member();
		if (!c.param("member_id").isEmpty() && !c.param("member_id").equals(m.id)) {
			throw Envelope.fail(178);
		}
		return m;
	}

	private Object login(String action, Call c) {
		switch (action) {
			case "mobile_login": {
				if (c.param("email").isEmpty() || c.param("password").isEmpty()) {
					throw Envelope.fail(21);
				}
				ShopState.Member m = state.memberByEmail(c.param("email"));
				if (m == null || !c.param("password").equals(m.password)) {
					throw Envelope.fail(22);
				}
				return signIn(c, m);
			}
			case "mobile_register": {
				if (!c.param("email").contains("@") || c.param("password").length() < 6) {
					throw Envelope.fail(21);
				} else if (state.memberByEmail(c.param("email")) != null) {
					throw Envelope.fail(24);
				}
				ShopState.Member m = new ShopState.Member(state.newId(), c.param("email"), c.param("password"));
				m.points = cat.data.getAsJsonObject("points").get("signup").getAsInt();
				state.members.put(m.id, m);
				return signIn(c, m);
			}
			case "mobile_facebook_login": {
				String fb = c.need("facebook_id");
				ShopState.Member m = null;
				for (ShopState.Member x : state.members.values()) {
					if (fb.equals(x.facebookId)) {
						m = x;
					}
				}
				if (m == null) {
					m = state.memberByEmail(c.need("email"));
				}
				if (m == null) {
					m = new ShopState.Member(state.newId(), c.param("email"), null);
					m.points = cat.data.getAsJsonObject("points").get("signup").getAsInt();
					state.members.put(m.id, m);
				}
				m.facebookId = fb;
				return signIn(c, m);
			}
			case "get_member_points": {
				ShopState.Member m = state.members.get(c.need("member_id"));
				if (m == null) {
					throw Envelope.fail(178);
				}
				return obj("member_point", String.valueOf(m.points));
			}
			case "mobile_update_passsword": {
				ShopState.Member m = self(c);
				if (m.password != null && !m.password.equals(c.param("old_password"))) {
					throw Envelope.fail(22);
				} else if (c.param("password").length() < 6) {
					throw Envelope.fail(21);
				}
				m.password = c.param("password");
				return null;
			}
			case "mobile_update_email": {
				ShopState.Member m = self(c);
				ShopState.Member other = state.memberByEmail(c.need("email"));
				if (!c.param("email").contains("@") || (other != null && other != m)) {
					throw Envelope.fail(24);
				}
				m.email = c.param("email");
				return null;
			}
			case "mobile_get_lost_password": {
				ShopState.Member m = state.memberByEmail(c.need("email"));
				if (m == null) {
					throw Envelope.fail(23);
				}
				keep("mail", "to", m.email, "subject", "Reset your password");
				return null;
			}
			case "mobile_logout":
				self(c);
				state.sessions.remove(c.token);
				return null;
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private JsonObject country(String id) {
		for (JsonElement e : cat.list("countries")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw Envelope.fail(178);
	}

	private JsonObject addressFromForm(Call c, String id, String memberId) {
		JsonObject country = country(c.need("country"));
		return obj("address_id", id, "member_id", memberId, "fname", c.need("fname"), "lname", c.need("lname"),
				"sex", c.param("sex"), "country_id", str(country, "id"), "country", str(country, "name"), "state", c.param("state"),
				"city", c.need("city"), "address1", c.need("address"), "address2", c.param("address2"), "tel", c.need("tel"),
				"postcode", c.need("postcode"), "tax_number", c.param("tax_number"), "fax", "", "company", "", "is_default", "0");
	}

	private int addressIndex(ShopState.Member m, String id) {
		for (int i = 0; i < m.addresses.size(); i++) {
			if (str(m.addresses.get(i), "address_id").equals(id)) {
				return i;
			}
		}
		throw Envelope.fail(178);
	}

	private Object account(String action, Call c) {
		switch (action) {
			case "countries_v2": {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonElement e : cat.list("countries")) {
					JsonObject k = e.getAsJsonObject();
					out.add(obj("id", str(k, "id"), "country", str(k, "name"), "value", str(k, "code"), "countrynum", str(k, "id"),
							"shipping_country", "1", "language_tag", str(k, "code"), "sort_order", String.valueOf(out.size()), "status", "1"));
				}
				return list(out);
			}
			case "states": {
				JsonObject k = country(c.need("country_id"));
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonElement st : k.getAsJsonArray("states")) {
					out.add(obj("state_id", str(k, "id") + out.size(), "state", st.getAsString(), "country_id", str(k, "id"), "value", st.getAsString()));
				}
				return list(out);
			}
			case "address_list":
				return list(c.member().addresses);
			case "insert_address": {
				ShopState.Member m = c.member();
				JsonObject a = addressFromForm(c, state.newId(), m.id);
				a.addProperty("is_default", m.addresses.isEmpty() ? "1" : "0");
				m.addresses.add(a);
				return null;
			}
			case "edit_address": {
				ShopState.Member m = c.member();
				int i = addressIndex(m, c.need("address_id"));
				JsonObject a = addressFromForm(c, c.param("address_id"), m.id);
				a.addProperty("is_default", str(m.addresses.get(i), "is_default"));
				m.addresses.set(i, a);
				return null;
			}
			case "remove_address": {
				ShopState.Member m = c.member();
				JsonObject gone = m.addresses.remove(addressIndex(m, c.need("address_id")));
				if (str(gone, "is_default").equals("1") && !m.addresses.isEmpty()) {
					m.addresses.get(0).addProperty("is_default", "1");
				}
				return null;
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private Object wishlist(String action, Call c) {
		ShopState.Member m = c.member();
		switch (action) {
			case "lists": {
				List<JsonObject> products = new ArrayList<JsonObject>();
				for (String id : m.wishlist) {
					products.add(cat.product(id));
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject p : c.page(products)) {
					out.add(cat.item(c, p, state.preOrdered(p)));
				}
				return list(out);
			}
			case "add":
				cat.product(c.need("goods_id"));
				if (!m.wishlist.add(c.param("goods_id"))) {
					throw Envelope.fail(11);
				}
				return null;
			case "remove":
				if (!m.wishlist.remove(c.need("goods_id"))) {
					throw Envelope.fail(178);
				}
				return null;
			default:
				return Reply.error(404, "unknown action");
		}
	}

	/**
	 * Records a wallet change (amount in US dollars; negative spends) in the member's history. The
	 * app reads the type as a code: 1 refund, 2 withdrawal, 3 shopping; "-" stands for no order.
	 */
	static void walletBill(Call c, ShopState.Member m, double usd, String kind, String billno) {
		String type = kind.equals("refund") ? "1" : kind.equals("withdraw") ? "2" : "3";
		m.wallet += usd;
		m.walletBills.add(0, obj("member_wallet_bill_id", String.valueOf(m.walletBills.size() + 1), "member_id", m.id,
				"amount", String.format(java.util.Locale.US, "%.2f", Math.abs(usd)), "usd_amount", String.format(java.util.Locale.US, "%.2f", Math.abs(usd)),
				"type", type, "status", "1", "currency_code", "USD", "billno", billno, "add_time", String.valueOf(Catalogue.now()),
				"add_date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()),
				"plus", usd >= 0 ? "+" : "-", "type_status", type, "site_from", "android"));
	}

	private Object wallet(String action, Call c) {
		ShopState.Member m = c.member();
		switch (action) {
			case "withdraw": {
				double rate = cat.currency(c.need("currency_code")).get("rate").getAsDouble();
				double usd;
				try {
					usd = Double.parseDouble(c.need("amount")) / rate;
				} catch (NumberFormatException e) {
					throw Envelope.fail(178);
				}
				if (usd <= 0 || usd > m.wallet + 0.005) {
					throw Envelope.fail(25);
				}
				walletBill(c, m, -usd, "withdraw", "-");
				return null;
			}
			case "balance":
			case "histroy_list": {
				JsonObject available = new JsonObject();
				for (JsonElement e : cat.list("currencies")) {
					JsonObject k = e.getAsJsonObject();
					double amount = m.wallet * k.get("rate").getAsDouble();
					available.add(str(k, "code"), obj("amount", String.format(java.util.Locale.US, "%.2f", amount),
							"symbol_amount", str(k, "left") + String.format(java.util.Locale.US, "%.2f", amount) + str(k, "right")));
				}
				List<JsonObject> bills = new ArrayList<JsonObject>();
				for (JsonObject b : c.page(m.walletBills)) {
					JsonObject shown = b.deepCopy();
					shown.addProperty("symbol_amount", c.sym(b.get("usd_amount").getAsDouble()));
					bills.add(shown);
				}
				return obj("wallet_available", available, "member_bill_list", Envelope.arr(bills));
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private JsonObject shareState(Call c, ShopState.Member m, String goodsId) {
		String date = String.valueOf(Catalogue.now() + 7 * Catalogue.DAY);
		int n = m.shares.containsKey(goodsId) ? m.shares.get(goodsId) : 0;
		return obj("goods_id", goodsId, "promotion_share_discount", String.valueOf((int) OrderModels.SHARE_DISCOUNT),
				"promotion_share_num", "3", "current_share_nums", String.valueOf(n), "date", date, "discount_date", date,
				"share_date", m.shareRewards.containsKey(goodsId) ? String.valueOf(Catalogue.now()) : null,
				"is_used", Boolean.TRUE.equals(m.shareRewards.get(goodsId)) ? "1" : "0");
	}

	private Object share(String action, Call c) {
		ShopState.Member m = c.member();
		switch (action) {
			case "nums": {
				int unused = 0;
				for (Boolean used : m.shareRewards.values()) {
					unused += used ? 0 : 1;
				}
				return obj("num", String.valueOf(unused));
			}
			case "share_info":
				return shareState(c, m, cat.product(c.need("goods_id")).get("id").getAsString());
			case "mobile_share_discount": {
				String id = cat.product(c.need("goods_id")).get("id").getAsString();
				int n = (m.shares.containsKey(id) ? m.shares.get(id) : 0) + 1;
				m.shares.put(id, n);
				if (n >= Math.max(1, c.num("share_num", 3)) || c.param("shareType").equals("1") || c.param("shareType").equals("2")) {
					if (!m.shareRewards.containsKey(id)) {
						m.shareRewards.put(id, false);
					}
				}
				JsonObject share = shareState(c, m, id);
				share.addProperty("is_used", Boolean.TRUE.equals(m.shareRewards.get(id)) ? 1 : 0);
				share.addProperty("promotion_share_num", 3);
				share.addProperty("current_share_nums", n);
				return share;
			}
			case "share_goods": {
				List<JsonObject> products = new ArrayList<JsonObject>();
				for (String id : m.shareRewards.keySet()) {
					products.add(cat.product(id));
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject p : c.page(products)) {
					JsonObject item = cat.item(c, p, state.preOrdered(p));
					JsonObject share = shareState(c, m, str(p, "id"));
					for (String k : new String[]{"promotion_share_discount", "promotion_share_num", "share_date", "discount_date", "date"}) {
						item.add(k, share.get(k));
					}
					out.add(item);
				}
				return list(out);
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private Map<String, String> keep(String kind, String... kv) {
		Map<String, String> msg = new HashMap<String, String>();
		msg.put("kind", kind);
		for (int i = 0; i < kv.length; i += 2) {
			msg.put(kv[i], kv[i + 1]);
		}
		state.messages.add(msg);
		return msg;
	}

	/** Contact and feedback messages: kept for whoever reads the mailbox (tests). */
	private Object message(Call c, String kind) {
		String text = kind.equals("mail") ? c.need("content") : c.need("message");
		if (kind.equals("contact")) {
			c.need("email");
		}
		Map<String, String> msg = keep(kind, "text", text);
		msg.putAll(c.params);
		return null;
	}
}
