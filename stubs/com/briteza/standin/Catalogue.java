/*
 * Stand-in shop server (see StandInServer): the small catalogue read from catalogue.json beside
 * this file, and the product views that the list and detail answers share.
 */
package com.briteza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.briteza.standin.Envelope.arr;
import static com.briteza.standin.Envelope.obj;

final class Catalogue {
	static final String FILE = "com/briteza/standin/catalogue.json";
	static final long DAY = 86400;

	final JsonObject data;
	final List<JsonObject> products = new ArrayList<JsonObject>();

	private Catalogue(JsonObject data) {
		this.data = data;
		for (JsonElement p : data.getAsJsonArray("products")) {
			products.add(p.getAsJsonObject());
		}
	}

	/** Reads the data file from the class path, else from stubs/ under the working directory. */
	static Catalogue load() {
		try {
			InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(FILE);
			if (in == null) {
				in = Files.newInputStream(new File("stubs/" + FILE).toPath());
			}
			try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return new Catalogue(JsonParser.parseReader(r).getAsJsonObject());
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("catalogue.json not found", e);
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	JsonObject product(String id) {
		for (JsonObject p : products) {
			if (str(p, "id").equals(id)) {
				return p;
			}
		}
		throw Envelope.fail(178);
	}

	JsonObject currency(String code) {
		for (JsonElement c : list("currencies")) {
			if (str(c.getAsJsonObject(), "code").equals(code)) {
				return c.getAsJsonObject();
			}
		}
		return list("currencies").get(0).getAsJsonObject();
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	static boolean isPreSale(JsonObject p) {
		return p.has("pre");
	}

	/** The price a buyer pays now: the special price, or for a pre-sale the reached tier's price. */
	double finalPrice(JsonObject p, int preOrdered) {
		double price = p.get("price").getAsDouble();
		if (isPreSale(p)) {
			return price * (100 - tierDiscount(p, preOrdered)) / 100;
		}
		return p.has("special") ? p.get("special").getAsDouble() : price;
	}

	/** Pre-sale tiers [discount %, up to n orders]: the discount of the last tier reached. */
	static int tierDiscount(JsonObject p, int ordered) {
		int discount = 0;
		int below = 0;
		for (JsonElement t : p.getAsJsonObject("pre").getAsJsonArray("tiers")) {
			if (ordered >= below) {
				discount = t.getAsJsonArray().get(0).getAsInt();
			}
			below = t.getAsJsonArray().get(1).getAsInt() + 1;
		}
		return discount;
	}

	int discountPercent(JsonObject p, int preOrdered) {
		double price = p.get("price").getAsDouble();
		return (int) Math.round((price - finalPrice(p, preOrdered)) * 100 / price);
	}

	static String img(Call c, String key) {
		return c.base() + "/img/" + key + ".png";
	}

	/**
	 * good_price: now (unit) and before (shop) prices, discount, and the pre-sale tier prices. No
	 * member_price: the list beans read it as an object of wholesale prices, the detail as a string.
	 */
	JsonObject goodPrice(Call c, JsonObject p, int preOrdered) {
		double price = p.get("price").getAsDouble();
		double now = finalPrice(p, preOrdered);
		List<String> tiers = new ArrayList<String>();
		if (isPreSale(p)) {
			for (JsonElement t : p.getAsJsonObject("pre").getAsJsonArray("tiers")) {
				tiers.add(c.sym(price * (100 - t.getAsJsonArray().get(0).getAsInt()) / 100));
			}
		}
		int discount = discountPercent(p, preOrdered);
		return obj("unit_price", c.money(now), "unit_price_symbol", c.sym(now), "shop_price", c.money(price),
				"shop_price_symbol", c.sym(price), "special_price_symbol", c.sym(price - now),
				"unit_discount", String.valueOf(discount), "final_price", c.money(now), "final_price_symbol", c.sym(now),
				"final_discount", discount + "%", "pre_sale", arr(tiers));
	}

	/** discount_info: one entry per pre-sale tier with its order range. */
	static JsonArray discountInfo(JsonObject p) {
		JsonArray a = new JsonArray();
		if (isPreSale(p)) {
			int below = 0;
			for (JsonElement t : p.getAsJsonObject("pre").getAsJsonArray("tiers")) {
				int upTo = t.getAsJsonArray().get(1).getAsInt();
				a.add(obj("discount", t.getAsJsonArray().get(0).getAsString(), "discount_order_num", upTo,
						"last_discount_order_num", below));
				below = upTo + 1;
			}
		}
		return a;
	}

	static String preTime(JsonObject p, String key) {
		return isPreSale(p) ? String.valueOf(now() + p.getAsJsonObject("pre").get(key).getAsLong() * DAY) : "";
	}

	/** The fields every product answer shares (ProductItemBean, Pre_Sale_Item, Sharelist_Item, ...). */
	JsonObject item(Call c, JsonObject p, int preOrdered) {
		String id = str(p, "id");
		int stock = p.get("stock").getAsInt();
		JsonObject o = obj("goods_id", id, "goods_sn", str(p, "sn"), "goods_name", str(p, "name"), "name", str(p, "name"),
				"goods_url_name", str(p, "name").toLowerCase().replace(' ', '-'), "cat_id", str(p, "cat"),
				"goods_relation_id", p.has("group") ? str(p, "group") : id, "is_on_sale", p.has("on_sale") ? str(p, "on_sale") : "1", "stock", String.valueOf(stock),
				"is_stock_enough", stock > 0 ? "1" : "0", "us_in_stock", stock > 0 ? 0 : 1,
				"is_pre_sale", isPreSale(p) ? "1" : "0", "presale_order_num", preOrdered, "order_num", String.valueOf(preOrdered),
				"is_pre_sale_end", isPreSale(p) && now() > Long.parseLong(preTime(p, "end")) ? 1 : 0,
				"pre_sale_start", preTime(p, "start"), "pre_sale_end", preTime(p, "end"), "pre_sale_ships", preTime(p, "ships"),
				"shop_price", c.money(p.get("price").getAsDouble()), "special_price", c.money(finalPrice(p, preOrdered)),
				"special_price_start", "", "special_price_end", "", "is_promotion", p.has("special") ? 1 : 0, "is_member_price", 0,
				"least_order", "1", "site_id", "1", "goods_desc", str(p, "name"), "goods_pre_sale_id", isPreSale(p) ? id : "",
				"add_time", String.valueOf(now() - p.get("added").getAsLong() * DAY),
				"goods_thumb", img(c, "goods-" + id + "-thumb"), "goods_img", img(c, "goods-" + id),
				"original_img", img(c, "goods-" + id + "-original"), "image", img(c, "goods-" + id),
				"url", c.base() + "/index.php?model=product&action=info&goods_id=" + id, "url_goods_id", id);
		o.add("good_price", goodPrice(c, p, preOrdered));
		o.add("discount_info", discountInfo(p));
		o.add("attrs", p.has("attrs") ? p.get("attrs") : new JsonObject());
		return o;
	}

	/** The detail fields on top of item(): gallery, sizes, colours, shipping, pages. */
	JsonObject detail(Call c, JsonObject p, int preOrdered) {
		String id = str(p, "id");
		JsonObject o = item(c, p, preOrdered);
		JsonArray gallery = new JsonArray();
		for (int i = 1; i <= 3; i++) {
			String key = "goods-" + id + "-" + i;
			gallery.add(obj("image_id", id + i, "name", str(p, "name") + " " + i, "image", img(c, key),
					"big_image", img(c, key + "-big"), "img_original", img(c, key + "-original")));
		}
		o.add("gallery", gallery);
		JsonObject params = new JsonObject();
		if (p.has("sizes")) {
			JsonObject value = new JsonObject();
			for (JsonElement size : p.getAsJsonArray("sizes")) {
				value.addProperty(size.getAsString(), str(data.getAsJsonObject("sizes"), size.getAsString()));
			}
			params.add("Size", obj("name", "attr_size", "value", value, "value_plus", p.getAsJsonArray("sizes")));
		}
		o.add("params", params);
		JsonArray related = new JsonArray();
		if (p.has("group")) {
			for (JsonObject other : products) {
				if (str(p, "group").equals(str(other, "group"))) {
					String color = other.getAsJsonObject("attrs").get("Color").getAsString();
					related.add(arr(java.util.Arrays.asList(color, img(c, "color-" + color.toLowerCase()), str(other, "id"))));
				}
			}
		}
		o.add("related_goods", related);
		o.add("shipping_detail", obj("standard_shipping", shippingText(c, 0), "express_shipping", shippingText(c, 1),
				"return_policy", isPreSale(p) ? "0" : "1"));
		o.addProperty("size_color", c.base() + "/index.php?model=product&action=size_chart&goods_id=" + id);
		o.addProperty("guidelines", c.base() + "/index.php?model=pre_sale&action=guidelines");
		o.addProperty("goods_detail_desc", str(p, "name") + ", " + p.getAsJsonObject("attrs").get("Style").getAsString().toLowerCase() + " style.");
		o.addProperty("cost", c.money(p.get("price").getAsDouble() / 2));
		o.addProperty("type", p.has("special") ? "1" : "0");
		for (int i = 0; i < 3 && isPreSale(p); i++) {
			JsonObject tier = o.getAsJsonArray("discount_info").get(i).getAsJsonObject();
			o.addProperty("discount_" + (i + 1), tier.get("discount").getAsString());
			o.addProperty("discount_order_num_" + (i + 1), tier.get("discount_order_num").getAsString());
		}
		return o;
	}

	private String shippingText(Call c, int index) {
		JsonObject m = list("shipping").get(index).getAsJsonObject();
		return str(m, "title") + ": " + c.sym(m.get("price").getAsDouble()) + ", " + str(m, "time");
	}

	/** The products matching every attribute value id in ids (attr_str's values). */
	boolean hasAttributeValues(JsonObject p, Map<String, String> attrValueIds) {
		for (Map.Entry<String, String> e : attrValueIds.entrySet()) {
			JsonObject attr = attribute(e.getKey());
			if (attr == null || !p.getAsJsonObject("attrs").has(str(attr, "name"))
					|| !str(attr.getAsJsonObject("values"), e.getValue()).equals(str(p.getAsJsonObject("attrs"), str(attr, "name")))) {
				return false;
			}
		}
		return true;
	}

	JsonObject attribute(String id) {
		for (JsonElement a : list("attributes")) {
			if (str(a.getAsJsonObject(), "id").equals(id)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}
}
