/*
 * Stand-in shop server (see StandInServer): cart, order (place-order check, web checkout),
 * coupon_point, member_order_mobile (orders, order reviews) and member_order_ajax (tracking).
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.briteza.standin.Catalogue.img;
import static com.briteza.standin.Catalogue.str;
import static com.briteza.standin.Envelope.arr;
import static com.briteza.standin.Envelope.list;
import static com.briteza.standin.Envelope.obj;

final class OrderModels {
	static final double SHARE_DISCOUNT = 3;

	private final StandInServer server;
	private final ShopState state;
	private final Catalogue cat;

	private OrderModels(StandInServer server) {
		this.server = server;
		this.state = server.state;
		this.cat = server.state.catalogue;
	}

	static void register(StandInServer server) {
		OrderModels o = new OrderModels(server);
		server.model("cart", o::cart);
		server.model("order", o::order);
		server.model("coupon_point", o::couponPoint);
		server.model("member_order_mobile", o::memberOrder);
		server.model("member_order_ajax", o::tracking);
	}

	/** What one unit costs this member: the catalogue's price, less an unused share discount. */
	double unitPrice(ShopState.Member m, JsonObject p) {
		double price = cat.finalPrice(p, state.preOrdered(p));
		if (m != null && Boolean.FALSE.equals(m.shareRewards.get(str(p, "id")))) {
			price = price * (100 - SHARE_DISCOUNT) / 100;
		}
		return price;
	}

	// ---- cart ----

	private Object cart(String action, Call c) {
		ShopState.Member member = c.memberOrNull();
		ShopState.Session session = c.token == null || c.token.isEmpty() ? null : state.sessions.get(c.token);
		String type = c.param("type");
		if (type.equals("cart_goods_add")) {
			if (session == null) {
				session = state.newSession(null);
			}
			JsonObject p = cat.product(c.need("goods_id"));
			int quantity = Math.max(1, c.num("quantity", 1));
			String size = "";
			if (p.has("sizes")) {
				String sizeId = c.need("attr_size");
				for (Map.Entry<String, JsonElement> e : cat.data.getAsJsonObject("sizes").entrySet()) {
					if (e.getValue().getAsString().equals(sizeId) && p.getAsJsonArray("sizes").toString().contains("\"" + e.getKey() + "\"")) {
						size = e.getKey();
					}
				}
				if (size.isEmpty()) {
					throw Envelope.fail(178);
				}
			}
			ShopState.CartLine line = null;
			for (ShopState.CartLine l : session.cart()) {
				if (l.goodsId.equals(str(p, "id")) && l.size.equals(size)) {
					line = l;
				}
			}
			int stock = p.get("stock").getAsInt();
			if (stock <= 0) {
				throw Envelope.fail(150);
			}
			if ((line == null ? 0 : line.quantity) + quantity > stock) {
				throw Envelope.fail(206);
			}
			if (line == null) {
				session.cart().add(new ShopState.CartLine(state.newId(), str(p, "id"), size, quantity));
			} else {
				line.quantity += quantity;
			}
			JsonObject added = cartView(c, session.member, session.cart());
			added.addProperty("token", session.token);
			return added;
		}
		List<ShopState.CartLine> cart = session == null ? new ArrayList<ShopState.CartLine>() : session.cart();
		if (type.equals("mobile_get_num_items")) {
			return obj("num", String.valueOf(units(cart)));
		} else if (type.equals("cart_goods_update") || type.equals("cart_goods_delete")) {
			ShopState.CartLine line = null;
			for (ShopState.CartLine l : cart) {
				if (l.recId.equals(c.need("rec_id"))) {
					line = l;
				}
			}
			if (line == null) {
				throw Envelope.fail(178);
			}
			if (type.equals("cart_goods_delete")) {
				cart.remove(line);
			} else {
				int n = c.num("goods_number", 0);
				if (n < 1) {
					throw Envelope.fail(178);
				} else if (n > cat.product(line.goodsId).get("stock").getAsInt()) {
					throw Envelope.fail(206);
				}
				line.quantity = n;
			}
		}
		JsonObject view = cartView(c, member, cart);
		view.addProperty("token", session == null ? "" : session.token);
		return view;
	}

	static int units(List<ShopState.CartLine> cart) {
		int n = 0;
		for (ShopState.CartLine l : cart) {
			n += l.quantity;
		}
		return n;
	}

	/** Cart_Dao: lines split into common and pre-sale, with totals and the points they earn. */
	JsonObject cartView(Call c, ShopState.Member m, List<ShopState.CartLine> cart) {
		List<JsonObject> common = new ArrayList<JsonObject>(), pre = new ArrayList<JsonObject>();
		double total = 0, retail = 0;
		for (ShopState.CartLine l : cart) {
			JsonObject p = cat.product(l.goodsId);
			double unit = unitPrice(m, p), price = p.get("price").getAsDouble();
			total += unit * l.quantity;
			retail += price * l.quantity;
			JsonObject item = cat.item(c, p, state.preOrdered(p));
			JsonObject prices = cat.goodPrice(c, p, state.preOrdered(p));
			prices.addProperty("unit_price", c.money(unit));
			prices.addProperty("unit_price_symbol", c.sym(unit));
			prices.addProperty("total_price", c.money(unit * l.quantity));
			prices.addProperty("total_price_symbol", c.sym(unit * l.quantity));
			prices.addProperty("shop_price_total", c.money(price * l.quantity));
			prices.addProperty("shop_price_total_symbol", c.sym(price * l.quantity));
			item.add("goods_price", prices);
			item.addProperty("rec_id", l.recId);
			item.addProperty("quantity", String.valueOf(l.quantity));
			item.addProperty("goods_attr", l.size.isEmpty() ? "" : "Size:" + l.size);
			item.addProperty("type", Catalogue.isPreSale(p) ? "pre_sale" : "common");
			item.addProperty("is_stock_enough", p.get("stock").getAsInt() >= l.quantity ? "1" : "0");
			(Catalogue.isPreSale(p) ? pre : common).add(item);
		}
		JsonObject d = cat.data.getAsJsonObject("register_discount");
		return obj("num", units(cart), "quantity", cart.size(), "common", arr(common), "cart_pre_sale", arr(pre),
				"promotion", obj("point", obj("user_get_point", String.valueOf((int) total), "point_total", String.valueOf(m == null ? 0 : m.points))),
				"free_shipping", obj("free_shipping", c.sym(d.get("free_shipping").getAsDouble()), "free_express_shipping", c.sym(d.get("free_express_shipping").getAsDouble())),
				"goods_price", obj("total_price", c.money(total), "total_price_symbol", c.sym(total), "shop_price_total", c.money(retail),
						"shop_price_total_symbol", c.sym(retail), "no_promotion_price", c.money(retail), "have_coupon_price", c.money(total)));
	}

	// ---- checkout arithmetic ----

	/** The sums of a checkout in US dollars; per shipping method: wallet deduction and total. */
	final class Totals {
		double subtotal, retail, coupon, points, after;
		int units, pointsUsed, earned;
		String couponCode = "", couponPercent;
		final Map<String, Double> shipping = new LinkedHashMap<String, Double>(), wallet = new LinkedHashMap<String, Double>(),
				total = new LinkedHashMap<String, Double>();

		Totals(ShopState.Member m, List<ShopState.CartLine> lines, boolean useWallet) {
			for (ShopState.CartLine l : lines) {
				JsonObject p = cat.product(l.goodsId);
				subtotal += unitPrice(m, p) * l.quantity;
				retail += p.get("price").getAsDouble() * l.quantity;
				units += l.quantity;
			}
			JsonObject coupons = cat.data.getAsJsonObject("coupons");
			if (coupons.has(m.coupon)) {
				couponCode = m.coupon;
				JsonObject k = coupons.getAsJsonObject(m.coupon);
				if (k.has("percent")) {
					couponPercent = k.get("percent").getAsInt() + "%";
					coupon = subtotal * k.get("percent").getAsDouble() / 100;
				} else {
					coupon = Math.min(subtotal, k.get("money").getAsDouble());
				}
			}
			pointsUsed = m.usePoints;
			points = pointsUsed / cat.data.getAsJsonObject("points").get("per_dollar").getAsDouble();
			after = Math.max(0, subtotal - coupon - points);
			earned = (int) after;
			for (JsonElement e : cat.list("shipping")) {
				JsonObject method = e.getAsJsonObject();
				double price = method.has("free_over") && after >= method.get("free_over").getAsDouble() ? 0 : method.get("price").getAsDouble();
				double wallet = useWallet ? Math.min(m.wallet, after + price) : 0;
				shipping.put(str(method, "id"), price);
				this.wallet.put(str(method, "id"), wallet);
				total.put(str(method, "id"), after + price - wallet);
			}
		}
	}

	private JsonObject address(ShopState.Member m, String id) {
		for (JsonObject a : m.addresses) {
			if (str(a, "address_id").equals(id)) {
				return a;
			}
		}
		for (JsonObject a : m.addresses) {
			if (str(a, "is_default").equals("1")) {
				return a;
			}
		}
		return m.addresses.isEmpty() ? null : m.addresses.get(0);
	}

	private Map<String, String> symbols(Call c, Map<String, Double> amounts) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Double> e : amounts.entrySet()) {
			out.put(e.getKey(), c.sym(e.getValue()));
		}
		return out;
	}

	/** PlaceOrder_Check_Dao (also the content of the coupon and points answers). */
	JsonObject placeOrderCheck(Call c, ShopState.Member m) {
		if (m.cart.isEmpty()) {
			throw Envelope.fail(13);
		}
		Totals t = new Totals(m, m.cart, m.useWallet);
		JsonObject shipping = new JsonObject();
		for (JsonElement e : cat.list("shipping")) {
			JsonObject method = e.getAsJsonObject();
			shipping.add(str(method, "id"), obj("id", str(method, "id"), "title", str(method, "title"), "description", str(method, "description"),
					"shipping_price_symbol", c.sym(t.shipping.get(str(method, "id"))), "shipping_time", str(method, "time"),
					"ship_checked", shipping.size() == 0 ? "1" : "0"));
		}
		Map<String, String> walletMoney = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Double> e : t.wallet.entrySet()) {
			walletMoney.put(e.getKey(), c.money(e.getValue()));
		}
		return obj("address", address(m, m.addressId), "use_wallet", m.useWallet ? "1" : "0",
				"wallet_balance", obj("amount", c.money(m.wallet), "symbol_amount", c.sym(m.wallet), "subtract", walletMoney,
						"subtract_symbol", symbols(c, t.wallet)),
				"shipping_country", shipping, "total_last", symbols(c, t.total), "payment_method", payments(),
				"cart", obj("num", t.units, "quantity", m.cart.size(),
						"goods_price", obj("shop_price_total", c.money(t.retail), "shop_price_total_symbol", c.sym(t.retail),
								"total_price", c.money(t.subtotal), "total_price_symbol", c.sym(t.subtotal),
								"coupon_price", c.money(t.coupon), "coupon_price_symbol", c.sym(t.coupon), "point_use", c.money(t.points),
								"point_use_symbol", c.sym(t.points), "have_coupon_price", c.money(t.subtotal - t.coupon),
								"no_promotion_price", c.money(t.retail)),
						"promotion", promotion(c, m, t)));
	}

	private JsonObject promotion(Call c, ShopState.Member m, Totals t) {
		return obj("coupon", obj("coupon", t.couponCode, "coupon_money", t.coupon > 0 ? c.sym(t.coupon) : null,
						"coupon_percentage", t.couponPercent),
				"point", obj("point_total", String.valueOf(m.points), "point_use", String.valueOf(t.pointsUsed),
						"point_money", t.pointsUsed > 0 ? c.sym(t.points) : null, "user_get_point", String.valueOf(t.earned)));
	}

	private List<JsonObject> payments() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : cat.list("payments")) {
			JsonObject p = e.getAsJsonObject();
			out.add(obj("id", str(p, "id"), "pay_code", str(p, "code"), "pay_title", str(p, "title")));
		}
		return out;
	}

	private static boolean hasPreSale(Catalogue cat, List<ShopState.CartLine> lines) {
		for (ShopState.CartLine l : lines) {
			if (Catalogue.isPreSale(cat.product(l.goodsId))) {
				return true;
			}
		}
		return false;
	}

	private Object couponPoint(String action, Call c) {
		ShopState.Member m = c.member();
		useWallet(c, m);
		if (action.equals("coupon")) {
			String code = c.param("coupons").trim().toUpperCase();
			if (!code.isEmpty() && !cat.data.getAsJsonObject("coupons").has(code)) {
				throw Envelope.fail(26);
			}
			m.coupon = code;
		} else if (action.equals("point")) {
			int points = c.num("point", -1);
			if (points < 0 || points > m.points) {
				throw Envelope.fail(27);
			}
			m.usePoints = points;
		} else {
			return Reply.error(404, "unknown action");
		}
		JsonObject content = placeOrderCheck(c, m);
		return obj("status", hasPreSale(cat, m.cart) ? "have_pre_sale" : "ok", "content", content);
	}

	private void useWallet(Call c, ShopState.Member m) {
		if (!c.param("use_wallet").isEmpty()) {
			m.useWallet = c.param("use_wallet").equals("1");
		}
	}

	// ---- orders ----

	private Object order(String action, Call c) {
		switch (action) {
			case "mobile_place_order":
			case "fresh": {
				ShopState.Member m = c.member();
				if (!c.param("address_id").isEmpty()) {
					m.addressId = c.param("address_id");
				}
				useWallet(c, m);
				for (ShopState.CartLine l : m.cart) {
					if (cat.product(l.goodsId).get("stock").getAsInt() < l.quantity) {
						throw Envelope.fail(501);
					}
				}
				return placeOrderCheck(c, m);
			}
			case "check_sale": {
				List<JsonObject> soldOut = new ArrayList<JsonObject>();
				for (ShopState.CartLine l : c.member().cart) {
					if (cat.product(l.goodsId).get("stock").getAsInt() < l.quantity) {
						soldOut.add(obj("product_id", l.goodsId));
					}
				}
				if (!soldOut.isEmpty()) {
					throw new Envelope.Fail(501, list(soldOut));
				}
				return list(soldOut);
			}
			case "get_latest_order": {
				ShopState.Order latest = null;
				for (ShopState.Order o : state.orders.values()) {
					if (o.member == c.member()) {
						latest = o;
					}
				}
				return obj("billno", latest == null ? "" : latest.billno);
			}
			case "mobile_generate_orders":
				return Reply.redirect(payPageUrl(c, generateOrder(c, c.member())));
			case "mobile_generate_orders_again":
				return Reply.redirect(payPageUrl(c, ownOrder(c, c.need("billno"))));
			case "mobile_generate_order_again": {
				ShopState.Order o = ownOrder(c, c.need("billno"));
				o.paymentId = c.need("payment_method");
				return Reply.redirect(payPageUrl(c, o));
			}
			case "pay":
				return server.pages.payment(c, ownOrder(c, c.need("billno")));
			case "mobile_place_order_again":
				return confirmInfo(c, ownOrder(c, c.need("billno")));
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private String payPageUrl(Call c, ShopState.Order o) {
		return c.base() + "/index.php?model=order&action=pay&billno=" + o.billno + "&HTTP_TOKEN=" + c.token;
	}

	ShopState.Order ownOrder(Call c, String billno) {
		ShopState.Order o = state.order(billno);
		if (o.member != c.member()) {
			throw Envelope.fail(178);
		}
		return o;
	}

	/** The web checkout's post: turns the cart into an unpaid order and empties the cart. */
	private ShopState.Order generateOrder(Call c, ShopState.Member m) {
		if (m.cart.isEmpty()) {
			throw Envelope.fail(13);
		}
		for (ShopState.CartLine l : m.cart) {
			if (cat.product(l.goodsId).get("stock").getAsInt() < l.quantity) {
				throw Envelope.fail(501);
			}
		}
		JsonObject address = address(m, c.need("shipping_address_id"));
		if (address == null) {
			throw Envelope.fail(178);
		}
		m.useWallet = c.param("use_wallet").equals("1");
		Totals t = new Totals(m, m.cart, m.useWallet);
		String shippingId = c.need("shipping_method");
		if (!t.total.containsKey(shippingId)) {
			throw Envelope.fail(178);
		}
		ShopState.Order o = new ShopState.Order(state.newId(), m);
		o.paymentId = c.need("payment_method");
		o.shippingId = shippingId;
		o.address = address;
		o.billing = c.param("billing_method").equals("0") ? com.google.gson.JsonParser.parseString(c.need("billing_address")).getAsJsonObject() : address;
		o.subtotal = t.subtotal;
		o.retail = t.retail;
		o.coupon = t.coupon;
		o.couponCode = t.couponCode;
		o.points = t.points;
		o.pointsUsed = t.pointsUsed;
		o.shipping = t.shipping.get(shippingId);
		o.wallet = t.wallet.get(shippingId);
		o.total = t.total.get(shippingId);
		for (ShopState.CartLine l : m.cart) {
			JsonObject p = cat.product(l.goodsId);
			o.lines.add(new ShopState.OrderLine(state.newId(), l.goodsId, str(p, "name"), l.size, l.quantity, unitPrice(m, p)));
			p.addProperty("stock", p.get("stock").getAsInt() - l.quantity);
			if (m.shareRewards.containsKey(l.goodsId)) {
				m.shareRewards.put(l.goodsId, true);
			}
		}
		m.points -= t.pointsUsed;
		if (o.wallet > 0) {
			AccountModels.walletBill(c, m, -o.wallet, "order", o.billno);
		}
		m.cart.clear();
		m.coupon = "";
		m.usePoints = 0;
		state.orders.put(o.id, o);
		return o;
	}

	/** GetOrderComfirInfo_Dao: an existing order's figures, for paying it again. */
	private JsonObject confirmInfo(Call c, ShopState.Order o) {
		JsonObject shipping = new JsonObject();
		JsonObject total = new JsonObject();
		for (JsonElement e : cat.list("shipping")) {
			JsonObject method = e.getAsJsonObject();
			if (str(method, "id").equals(o.shippingId)) {
				shipping.add(o.shippingId, obj("id", o.shippingId, "title", str(method, "title"), "shipping_price_symbol", c.sym(o.shipping)));
				total.addProperty(o.shippingId, c.sym(o.total));
			}
		}
		int units = 0;
		for (ShopState.OrderLine l : o.lines) {
			units += l.quantity;
		}
		return obj("result", o.status, "msg", o.status.equals("un_paid") ? "Waiting for payment" : o.status,
				"address", o.address, "billing_address", o.billing, "shipping_country", shipping, "total_last", total,
				"wallet_balance", c.sym(o.member.wallet), "payment_method", payments(),
				"cart", obj("num", units, "quantity", o.lines.size(),
						"goods_price", obj("total_price", c.money(o.subtotal), "total_price_symbol", c.sym(o.subtotal),
								"shop_price_total_symbol", c.sym(o.retail), "shop_price_total", o.retail, "no_promotion_price", o.retail,
								"have_coupon_price", o.subtotal - o.coupon),
						"promotion", obj("coupon", obj("coupon", o.couponCode, "coupon_money", o.coupon > 0 ? c.sym(o.coupon) : null),
								"point", obj("point_total", String.valueOf(o.member.points), "point_use", String.valueOf(o.pointsUsed),
										"point_money", o.pointsUsed > 0 ? c.sym(o.points) : null, "user_get_point", String.valueOf((int) o.subtotal)))));
	}

	private JsonObject orderLine(Call c, ShopState.Order o, ShopState.OrderLine l) {
		return obj("id", l.id, "billno", o.billno, "order_id", o.id, "goods_id", l.goodsId, "goods_name", l.name,
				"goods_sn", str(cat.product(l.goodsId), "sn"), "quantity", String.valueOf(l.quantity), "price", c.sym(l.price),
				"price_total", c.sym(l.price * l.quantity), "goods_thumb", img(c, "goods-" + l.goodsId + "-thumb"),
				"goods_url", c.base() + "/index.php?model=product&action=info&goods_id=" + l.goodsId,
				"goods_attr", l.size.isEmpty() ? "" : "Size:" + l.size, "is_commented", l.commentId == null ? "1" : "2",
				"transshipment_id", l.shippingNo.isEmpty() ? "not_shipping_no" : l.shippingNo, "goods_status", l.status,
				"shipping_no", l.shippingNo, "pay_time", o.status.equals("un_paid") ? "" : String.valueOf(o.time),
				"is_pre_sale", Catalogue.isPreSale(cat.product(l.goodsId)) ? "1" : "0", "is_expired", "0",
				"payment_method", o.paymentId);
	}

	private String paymentTitle(String id) {
		for (JsonElement e : cat.list("payments")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "title");
			}
		}
		return "";
	}

	private String shippingTitle(String id) {
		for (JsonElement e : cat.list("shipping")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "title");
			}
		}
		return "";
	}

	private Object memberOrder(String action, Call c) {
		ShopState.Member m = c.member();
		if (!c.param("member_id").isEmpty() && !c.param("member_id").equals(m.id)) {
			throw Envelope.fail(178);
		}
		switch (action) {
			case "order": {
				List<ShopState.Order> mine = new ArrayList<ShopState.Order>();
				for (ShopState.Order o : state.orders.values()) {
					boolean unpaid = o.status.equals("un_paid");
					if (o.member == m && (c.param("paid").isEmpty() || (c.param("paid").equals("0") ? unpaid : !unpaid && !o.status.equals("canceled")))) {
						mine.add(0, o);
					}
				}
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (ShopState.Order o : c.page(mine)) {
					int units = 0;
					for (ShopState.OrderLine l : o.lines) {
						units += l.quantity;
					}
					items.add(obj("billno", o.billno, "add_time", String.valueOf(o.time), "total_price", c.money(o.total),
							"goods_name", o.lines.get(0).name, "items", String.valueOf(units), "status", o.status.equals("un_paid") ? "waiting for payment" : o.status,
							"currency_code", str(c.currency, "code"), "currency_total", c.sym(o.total),
							"goods_thumbs", img(c, "goods-" + o.lines.get(0).goodsId + "-thumb"),
							"firstname", str(o.billing, "fname"), "lastname", str(o.billing, "lname"),
							"shipping_firstname", str(o.address, "fname"), "shipping_lastname", str(o.address, "lname"),
							"is_review_points", false, "shipping_method", shippingTitle(o.shippingId), "payment_method", o.paymentId,
							"is_checkout", o.status.equals("un_paid") ? "0" : "1"));
				}
				return obj("items", arr(items));
			}
			case "order_goods": {
				ShopState.Order o = ownOrder(c, c.need("billno"));
				JsonObject groups = new JsonObject();
				JsonObject shipped = new JsonObject();
				for (ShopState.OrderLine l : o.lines) {
					if (l.status.equals("shipped")) {
						if (!shipped.has(l.shippingNo)) {
							shipped.add(l.shippingNo, new com.google.gson.JsonArray());
						}
						shipped.getAsJsonArray(l.shippingNo).add(orderLine(c, o, l));
					} else {
						if (!groups.has(l.status)) {
							groups.add(l.status, new com.google.gson.JsonArray());
						}
						groups.getAsJsonArray(l.status).add(orderLine(c, o, l));
					}
				}
				groups.add("shipped", shipped);
				String to = str(o.address, "address1") + ", " + str(o.address, "city") + ", " + str(o.address, "country");
				return obj("billno", o.billno, "date", String.valueOf(o.time), "payment_method", paymentTitle(o.paymentId),
						"sub_order_status", groups, "comment_point", CommunityModels.commentPoints().get("comment_point").getAsString(),
						"amount_details", obj("wallet_balance", c.sym(o.wallet), "points", c.sym(o.points), "discount_code", o.couponCode,
								"sub_total", c.sym(o.subtotal), "shipping_price", c.sym(o.shipping), "discount_price", c.sym(o.coupon),
								"grand_total", c.sym(o.total)),
						"payment_info", obj("user_name", str(o.billing, "fname") + " " + str(o.billing, "lname"), "payment_method", paymentTitle(o.paymentId),
								"telephone", str(o.billing, "tel"), "state", str(o.billing, "state"), "billing_to", str(o.billing, "address1") + ", " + str(o.billing, "city")),
						"shipped_infor", obj("user_name", str(o.address, "fname") + " " + str(o.address, "lname"), "shipping_method", shippingTitle(o.shippingId),
								"shipped_to", to, "telephone", str(o.address, "tel"), "state", str(o.address, "state")));
			}
			case "cancel_order": {
				ShopState.Order o = ownOrder(c, c.need("order_id"));
				if (!o.status.equals("un_paid")) {
					throw Envelope.fail(178);
				}
				o.status = "canceled";
				o.cancelReason = c.param("cancel_reason");
				for (ShopState.OrderLine l : o.lines) {
					l.status = "canceled";
					JsonObject p = cat.product(l.goodsId);
					p.addProperty("stock", p.get("stock").getAsInt() + l.quantity);
				}
				m.points += o.pointsUsed;
				if (o.wallet > 0) {
					AccountModels.walletBill(c, m, o.wallet, "refund", o.billno);
				}
				return null;
			}
			default:
				return CommunityModels.orderComments(state, action, c, m, this);
		}
	}

	/** The order line that a review is about: the member's, and shipped. */
	ShopState.OrderLine shippedLine(ShopState.Member m, String orderGoodsId) {
		for (ShopState.Order o : state.orders.values()) {
			for (ShopState.OrderLine l : o.lines) {
				if (l.id.equals(orderGoodsId) && o.member == m && l.status.equals("shipped")) {
					return l;
				}
			}
		}
		throw Envelope.fail(178);
	}

	private Object tracking(String action, Call c) {
		String shippingNo = c.need("shipping_no");
		ShopState.Order order = null;
		for (ShopState.Order o : state.orders.values()) {
			for (ShopState.OrderLine l : o.lines) {
				if (l.shippingNo.equals(shippingNo)) {
					order = o;
				}
			}
		}
		if (order == null) {
			throw Envelope.fail(178);
		}
		if (action.equals("track_url")) {
			return obj("track_url", c.base() + "/index.php?model=member_order_ajax&action=order_track&version=2&shipping_no=" + shippingNo);
		} else if (!action.equals("order_track")) {
			return Reply.error(404, "unknown action");
		} else if (c.param("version").equals("2")) {
			return server.pages.tracking(order, shippingNo);
		}
		String to = str(order.address, "city") + ", " + str(order.address, "country");
		return obj("ReturnValue", "1", "Extra_Header", "", "Response_Info", obj("trackingNbr", shippingNo, "Number", shippingNo,
						"From", "Warehouse", "Destination", to, "totalPieces", String.valueOf(order.lines.size()), "status", "In transit",
						"pickupDate", String.valueOf(order.time), "deliveryDate", "", "signature", ""),
				"trackingEventList", arr(java.util.Arrays.asList(obj("date", String.valueOf(order.time), "place", "Warehouse", "details", "Shipped"))));
	}
}
