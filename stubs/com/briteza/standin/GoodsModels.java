/*
 * Stand-in shop server (see StandInServer): the catalogue's models: category, search, pre_sale,
 * virtual_category, daily_new, product, lookbook, banner, common and app.
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.briteza.standin.Catalogue.img;
import static com.briteza.standin.Catalogue.str;
import static com.briteza.standin.Envelope.arr;
import static com.briteza.standin.Envelope.list;
import static com.briteza.standin.Envelope.obj;

final class GoodsModels {
	private final StandInServer server;
	private final ShopState state;
	private final Catalogue cat;

	private GoodsModels(StandInServer server) {
		this.server = server;
		this.state = server.state;
		this.cat = server.state.catalogue;
	}

	static void register(StandInServer server) {
		GoodsModels g = new GoodsModels(server);
		server.model("category", g::category);
		server.model("search", (a, c) -> g.products(c, g.matching(c.need("searchKeyword"))));
		server.model("pre_sale", g::preSale);
		server.model("virtual_category", g::virtualCategory);
		server.model("daily_new", (a, c) -> g.products(c, g.where(p -> p.get("added").getAsInt() <= 7)));
		server.model("product", g::product);
		server.model("lookbook", g::lookbook);
		server.model("banner", g::banner);
		server.model("common", g::common);
		server.model("app", (a, c) -> obj("version", str(g.cat.data.getAsJsonObject("upgrade"), "version"),
				"updateInfo", g.cat.data.getAsJsonObject("upgrade").get("info"), "downloadUrl", server.pages.apkUrl(),
				"md5Code", server.pages.apkMd5()));
	}

	interface Filter {
		boolean keep(JsonObject product);
	}

	List<JsonObject> where(Filter f) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : cat.products) {
			if (f.keep(p)) {
				out.add(p);
			}
		}
		return out;
	}

	/** Products of a category or of its sub-categories. */
	List<JsonObject> inCategory(String catId) {
		return where(p -> str(p, "cat").equals(catId) || parentOf(str(p, "cat")).equals(catId));
	}

	private String parentOf(String catId) {
		for (JsonElement e : cat.list("categories")) {
			if (str(e.getAsJsonObject(), "id").equals(catId)) {
				return str(e.getAsJsonObject(), "parent");
			}
		}
		return "";
	}

	List<JsonObject> matching(String keywords) {
		String k = keywords.toLowerCase();
		return where(p -> str(p, "name").toLowerCase().contains(k) || str(p, "sn").toLowerCase().contains(k)
				|| categoryName(str(p, "cat")).toLowerCase().contains(k));
	}

	private String categoryName(String catId) {
		for (JsonElement e : cat.list("categories")) {
			if (str(e.getAsJsonObject(), "id").equals(catId)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	/** A sorted, paged ProductListDao: searchType 1 best sellers, 2 newest, 3 price up, 4 price down. */
	JsonObject products(Call c, List<JsonObject> found) {
		return list(items(c, found));
	}

	List<JsonObject> items(Call c, List<JsonObject> found) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(found);
		Comparator<JsonObject> price = Comparator.comparingDouble(p -> cat.finalPrice(p, state.preOrdered(p)));
		switch (c.param("searchType")) {
			case "1": sorted.sort(Comparator.comparingInt((JsonObject p) -> p.get("sold").getAsInt()).reversed()); break;
			case "2": sorted.sort(Comparator.comparingInt(p -> p.get("added").getAsInt())); break;
			case "3": sorted.sort(price); break;
			case "4": sorted.sort(price.reversed()); break;
			default: break;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : c.page(sorted)) {
			out.add(cat.item(c, p, state.preOrdered(p)));
		}
		return out;
	}

	private Object category(String action, Call c) {
		switch (action) {
			case "top_category":
				String parent = c.param("cat_id").isEmpty() ? "0" : c.param("cat_id");
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonElement e : cat.list("categories")) {
					JsonObject k = e.getAsJsonObject();
					if (!str(k, "parent").equals(parent)) {
						continue;
					}
					double min = Double.MAX_VALUE, max = 0;
					for (JsonObject p : inCategory(str(k, "id"))) {
						min = Math.min(min, cat.finalPrice(p, state.preOrdered(p)));
						max = Math.max(max, cat.finalPrice(p, state.preOrdered(p)));
					}
					boolean leaf = !str(k, "parent").equals("0");
					out.add(obj("cat_id", str(k, "id"), "url_cat_id", str(k, "id"), "cat_name", str(k, "name"),
							"cat_url_name", str(k, "name").toLowerCase(), "goods_type_id", "1", "show_in_nav", "1",
							"parent_id", parent, "sort_order", String.valueOf(out.size()), "is_leaf", leaf ? "1" : "0",
							"image", img(c, "category-" + str(k, "id")), "min", c.money(max == 0 ? 0 : min), "max", c.money(max)));
				}
				return list(out);
			case "app_product":
				return products(c, inCategory(c.need("cat_id")));
			case "app_attribute":
				List<JsonObject> inCat = inCategory(c.need("cat_id"));
				List<JsonObject> attrs = new ArrayList<JsonObject>();
				for (JsonElement e : cat.list("attributes")) {
					JsonObject a = e.getAsJsonObject();
					List<JsonObject> values = new ArrayList<JsonObject>();
					for (Map.Entry<String, JsonElement> v : a.getAsJsonObject("values").entrySet()) {
						String name = v.getValue().getAsString();
						if (!where(p -> inCat.contains(p) && str(p.getAsJsonObject("attrs"), str(a, "name")).equals(name)).isEmpty()) {
							values.add(obj("attr_value_id", v.getKey(), "attr_value_name", name));
						}
					}
					attrs.add(obj("attr_id", str(a, "id"), "attr_name", str(a, "name"), "attribute_value", arr(values)));
				}
				return list(attrs);
			case "attribute_product":
				Map<String, String> wanted = new HashMap<String, String>();
				for (String pair : c.param("attr_str").split("-")) {
					if (pair.contains("_")) {
						wanted.put(pair.substring(0, pair.indexOf('_')), pair.substring(pair.indexOf('_') + 1));
					}
				}
				List<JsonObject> inCategory = inCategory(c.need("cat_id"));
				return products(c, where(p -> inCategory.contains(p) && cat.hasAttributeValues(p, wanted)));
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private Object preSale(String action, Call c) {
		switch (action) {
			case "lists":
				return list(items(c, where(p -> Catalogue.isPreSale(p) && Catalogue.now() < Long.parseLong(Catalogue.preTime(p, "end")))));
			case "end":
				return products(c, where(p -> Catalogue.isPreSale(p) && Catalogue.now() >= Long.parseLong(Catalogue.preTime(p, "end"))));
			case "info":
				return detail(c, c.need("goods_id"));
			case "guidelines":
				return server.pages.guidelines(c);
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private Object virtualCategory(String action, Call c) {
		if (action.equals("lists")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : cat.list("virtual_categories")) {
				JsonObject v = e.getAsJsonObject();
				out.add(obj("virtual_category_id", str(v, "id"), "virtual_category_name", str(v, "name"),
						"url_virtual_category_name", str(v, "name").toLowerCase().replace(' ', '-'), "image", img(c, "promotion-" + str(v, "id"))));
			}
			return list(out);
		} else if (action.equals("goods")) {
			return products(c, virtualGoods(c.need("id")));
		}
		return Reply.error(404, "unknown action");
	}

	List<JsonObject> virtualGoods(String id) {
		for (JsonElement e : cat.list("virtual_categories")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods")) {
					out.add(cat.product(g.getAsString()));
				}
				return out;
			}
		}
		throw Envelope.fail(178);
	}

	/** Product_Detail_Dao / Presale_Product_Detail_Dao, with the review summary and first review. */
	JsonObject detail(Call c, String goodsId) {
		JsonObject p = cat.product(goodsId);
		JsonObject o = cat.detail(c, p, state.preOrdered(p));
		List<ShopState.Comment> reviews = CommunityModels.commentsOf(state, goodsId);
		int sum = 0;
		for (ShopState.Comment r : reviews) {
			sum += r.rank;
		}
		o.add("comment", obj("comment_num", String.valueOf(reviews.size()), "comment_rank", reviews.isEmpty() ? 0 : Math.round((float) sum / reviews.size())));
		o.add("comment_point", CommunityModels.commentPoints());
		double share = cat.finalPrice(p, state.preOrdered(p)) * (100 - OrderModels.SHARE_DISCOUNT) / 100;
		o.getAsJsonObject("good_price").addProperty("share_price", c.money(share));
		o.getAsJsonObject("good_price").addProperty("share_price_symbol", c.sym(share));
		o.getAsJsonObject("good_price").addProperty("share_discount", (int) OrderModels.SHARE_DISCOUNT + "%");
		if (!reviews.isEmpty()) {
			o.add("first_comment", CommunityModels.commentView(c, reviews.get(0), null));
		}
		return o;
	}

	private Object product(String action, Call c) {
		switch (action) {
			case "info":
				return detail(c, c.need("goods_id"));
			case "size_chart":
				return server.pages.sizeChart(c, cat.product(c.need("goods_id")));
			default:
				return CommunityModels.productComments(state, action, c);
		}
	}

	/** A lookbook picture sized for the requested column width. */
	private JsonObject lookbookItem(Call c, JsonObject l) {
		int width = Math.max(1, c.num("width", 320));
		return obj("img_id", str(l, "id"), "img_name", str(l, "name"), "url", c.base() + "/index.php?model=lookbook&action=info&img_id=" + str(l, "id"),
				"width", width, "height", width * 4 / 3, "small_width", String.valueOf(width), "small_height", String.valueOf(width * 4 / 3),
				"img_goods_middle", img(c, "lookbook-" + str(l, "id") + "-goods"), "img_middle", img(c, "lookbook-" + str(l, "id")),
				"like_times", str(l, "likes"), "comment", str(l, "name"));
	}

	private Object lookbook(String action, Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : cat.list("lookbooks")) {
			JsonObject l = e.getAsJsonObject();
			if (action.equals("lists")) {
				out.add(lookbookItem(c, l));
			} else if (action.equals("gallery") && l.getAsJsonArray("goods").toString().contains("\"" + goodsIdBySn(c.need("goods_sn")) + "\"")) {
				out.add(lookbookItem(c, l));
			} else if (action.equals("info") && str(l, "id").equals(c.need("img_id"))) {
				List<JsonObject> goods = new ArrayList<JsonObject>();
				int i = 0;
				for (JsonElement g : l.getAsJsonArray("goods")) {
					JsonObject p = cat.product(g.getAsString());
					JsonObject item = cat.detail(c, p, state.preOrdered(p));
					item.addProperty("goods_url", str(item, "url"));
					item.addProperty("cat_name", categoryName(str(p, "cat")));
					item.addProperty("cat_url", c.base() + "/index.php?model=category&action=app_product&cat_id=" + str(p, "cat"));
					item.addProperty("member_price", c.money(cat.finalPrice(p, 0)));
					item.addProperty("default_special_price", str(item, "special_price"));
					item.addProperty("tag_top", String.valueOf(20 + 40 * i));
					item.addProperty("tag_left", String.valueOf(30 + 20 * i++));
					goods.add(item);
				}
				String id = str(l, "id");
				JsonObject img = obj("img_id", id, "img_name", str(l, "name"), "img_small", img(c, "lookbook-" + id + "-small"),
						"img_middle", img(c, "lookbook-" + id), "img_goods_middle", img(c, "lookbook-" + id + "-goods"),
						"img_original", img(c, "lookbook-" + id + "-original"), "is_display", "1", "small_width", "320",
						"small_height", "427", "like_times", str(l, "likes"), "add_time", String.valueOf(Catalogue.now()),
						"img_type", "1", "img_middle_width", 640, "img_middle_hight", 853, "product_quantity", String.valueOf(goods.size()),
						"img_description", str(l, "name"), "is_pass", "1");
				return obj("img", img, "goods", arr(goods));
			}
		}
		if (action.equals("info")) {
			throw Envelope.fail(178);
		}
		return list(c.page(out));
	}

	private String goodsIdBySn(String sn) {
		for (JsonObject p : cat.products) {
			if (str(p, "sn").equals(sn)) {
				return str(p, "id");
			}
		}
		return sn;
	}

	private Object banner(String action, Call c) {
		JsonObject b = cat.data.getAsJsonObject("banners");
		switch (action) {
			case "index":
				JsonObject o = new JsonObject();
				for (String place : new String[]{"home", "middle_left", "middle_right"}) {
					List<JsonObject> list = new ArrayList<JsonObject>();
					for (JsonElement e : b.getAsJsonArray(place)) {
						list.add(obj("banner_id", str(e.getAsJsonObject(), "id"), "img", img(c, "banner-" + str(e.getAsJsonObject(), "id"))));
					}
					o.add(place, arr(list));
				}
				List<JsonObject> tabs = new ArrayList<JsonObject>();
				for (JsonElement id : b.getAsJsonArray("category")) {
					tabs.add(obj("cat_id", id.getAsString(), "cat_name", categoryName(id.getAsString())));
				}
				o.add("category", arr(tabs));
				return o;
			case "show":
				String vcat = null;
				for (String place : new String[]{"home", "middle_left", "middle_right"}) {
					for (JsonElement e : b.getAsJsonArray(place)) {
						if (str(e.getAsJsonObject(), "id").equals(c.need("banner"))) {
							vcat = str(e.getAsJsonObject(), "vcat");
						}
					}
				}
				if (vcat == null && str(cat.data.getAsJsonObject("bootstrap"), "id").equals(c.param("banner"))) {
					vcat = str(cat.data.getAsJsonObject("bootstrap"), "vcat");
				}
				if (vcat == null) {
					throw Envelope.fail(178);
				}
				JsonObject shown = list(items(c, virtualGoods(vcat)));
				for (JsonElement e : cat.list("virtual_categories")) {
					JsonObject v = e.getAsJsonObject();
					if (str(v, "id").equals(vcat)) {
						shown.add("category_info", obj("virtual_category_id", vcat, "virtual_category_name", str(v, "name"),
								"url_virtual_category_name", str(v, "name").toLowerCase().replace(' ', '-'), "site_id", "1",
								"image", img(c, "promotion-" + vcat), "is_leaf", "1", "language_flag", "en", "cat_desc", str(v, "name")));
					}
				}
				return shown;
			case "bootstrap":
				JsonObject bootstrap = cat.data.getAsJsonObject("bootstrap");
				String id = str(bootstrap, "id");
				return obj("banner_id", id, "img", img(c, "bootstrap-" + id), "s_img", img(c, "bootstrap-" + id + "-small"),
						"b_img", img(c, "bootstrap-" + id + "-big"), "link_url", c.base() + "/index.php?model=banner&action=show&banner=" + id,
						"alt_desc", str(bootstrap, "alt"));
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private Object common(String action, Call c) {
		switch (action) {
			case "get_mobile_currency":
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonElement e : cat.list("currencies")) {
					JsonObject k = e.getAsJsonObject();
					out.add(obj("currency_id", String.valueOf(out.size() + 1), "title", str(k, "code"), "code", str(k, "code"),
							"symbol_left", str(k, "left"), "symbol_right", str(k, "right"), "value", str(k, "rate"),
							"decimal_place", "2", "status", "1", "date_modified", String.valueOf(Catalogue.now())));
				}
				return list(out);
			case "get_register_discount":
				JsonObject d = cat.data.getAsJsonObject("register_discount");
				double free = d.get("free_shipping").getAsDouble(), express = d.get("free_express_shipping").getAsDouble();
				return obj("new_register_discount", str(d, "discount"), "free_shipping", c.sym(free),
						"free_shipping_msg", "Free standard shipping on orders over " + c.sym(free),
						"free_express_shipping", c.sym(express), "free_express_shipping_msg", "Free express shipping on orders over " + c.sym(express));
			case "get_mobile_token":
				state.deviceTokens.add(c.need("device_token"));
				return null;
			default:
				return Reply.error(404, "unknown action");
		}
	}
}
