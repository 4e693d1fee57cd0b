/*
 * Stand-in shop server (see StandInServer): product reviews (comment, product/get_comments...),
 * order reviews (member_order_mobile), support tickets (ticket) and the photo vote (product_vote).
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.briteza.standin.Catalogue.img;
import static com.briteza.standin.Catalogue.str;
import static com.briteza.standin.Envelope.arr;
import static com.briteza.standin.Envelope.list;
import static com.briteza.standin.Envelope.obj;

final class CommunityModels {
	static final String[] SIZE_FIELDS = {"member_weight", "member_height", "member_bust", "member_waist", "member_hips", "member_overall_fit"};
	static final int REVIEW_POINTS = 10, SIZE_POINTS = 5, IMAGE_POINTS = 5, FACEBOOK_POINTS = 5;

	/** The overall fit choices, by the codes the review screens read (1 true, 2 large, 3 small). */
	static final Map<String, String> FITS = new java.util.LinkedHashMap<String, String>();

	static {
		FITS.put("1", "True to size");
		FITS.put("2", "Large");
		FITS.put("3", "Small");
	}

	private final ShopState state;

	private CommunityModels(ShopState state) {
		this.state = state;
	}

	static void register(StandInServer server) {
		CommunityModels m = new CommunityModels(server.state);
		server.model("comment", m::comment);
		server.model("ticket", m::ticket);
		server.model("product_vote", m::vote);
	}

	static JsonObject commentPoints() {
		return obj("comment_point", String.valueOf(REVIEW_POINTS), "comment_size_point", String.valueOf(SIZE_POINTS),
				"comment_image_point", String.valueOf(IMAGE_POINTS), "facebook_extra_comment_point", String.valueOf(FACEBOOK_POINTS));
	}

	static List<ShopState.Comment> commentsOf(ShopState state, String goodsId) {
		List<ShopState.Comment> out = new ArrayList<ShopState.Comment>();
		for (ShopState.Comment c : state.comments) {
			if (c.goodsId.equals(goodsId)) {
				out.add(0, c);
			}
		}
		return out;
	}

	private static ShopState.Comment comment(ShopState state, String id) {
		for (ShopState.Comment c : state.comments) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw Envelope.fail(178);
	}

	/** CommentCategory_Item (product reviews) or, with order fields, OrderComment_Dao. */
	static JsonObject commentView(Call call, ShopState.Comment c, String memberId) {
		JsonObject size = obj("member_size_id", c.id, "comment_id", c.id);
		for (String f : SIZE_FIELDS) {
			size.addProperty(f, c.sizes.get(f));
		}
		List<JsonObject> images = new ArrayList<JsonObject>();
		for (String i : c.images) {
			images.add(obj("member_image_id", i, "comment_id", c.id, "member_image_small", img(call, "upload-" + i),
					"member_image_middle", img(call, "upload-" + i), "member_image_original", img(call, "upload-" + i)));
		}
		String time = String.valueOf(c.time);
		return obj("comment", obj("comment_id", c.id, "order_goods_id", c.orderGoodsId == null ? "0" : c.orderGoodsId, "member_id", c.memberId, "user_name", c.user,
						"parent_id", "0", "comment_rank", String.valueOf(c.rank), "comment_type", c.orderGoodsId == null ? "1" : "2",
						"image_status", images.isEmpty() ? "0" : "1", "size_status", c.sizes.isEmpty() ? "0" : "1", "content", c.content,
						"status", "1", "facebook_post_id", c.fbPostId, "add_time", time),
				"comment_size", size, "comment_image", arr(images), "add_time", time, "like", c.votes.containsKey(String.valueOf(call.token)) ? c.votes.get(String.valueOf(call.token)) : 0, "replay", "", "replay_time", "",
				"size", c.size, "status", "1", "comment_rank", String.valueOf(c.rank),
				"points", String.valueOf(reviewPoints(c)));
	}

	private static int reviewPoints(ShopState.Comment c) {
		return REVIEW_POINTS + (c.sizes.isEmpty() ? 0 : SIZE_POINTS) + (c.images.isEmpty() ? 0 : IMAGE_POINTS)
				+ (c.fbPostId.isEmpty() ? 0 : FACEBOOK_POINTS);
	}

	private static ShopState.Comment newComment(ShopState state, Call c, String goodsId, String user, String content, int rank) {
		if (user.trim().isEmpty()) {
			throw Envelope.fail(801);
		} else if (content.trim().isEmpty() || rank < 1 || rank > 5) {
			throw Envelope.fail(178);
		}
		state.catalogue.product(goodsId);
		ShopState.Comment comment = new ShopState.Comment();
		comment.id = state.newId();
		comment.goodsId = goodsId;
		comment.user = user;
		comment.content = content;
		comment.rank = rank;
		ShopState.Member m = c.memberOrNull();
		comment.memberId = m == null ? "" : m.id;
		state.comments.add(comment);
		return comment;
	}

	/** comment (submit a product review; no action) and comment/update_facebook_post_id. */
	private Object comment(String action, Call c) {
		if (action.equals("update_facebook_post_id")) {
			comment(state, c.need("comment_id")).fbPostId = c.need("facebook_post_id");
			return null;
		}
		ShopState.Comment comment = newComment(state, c, c.need("id"), c.param("username"), c.param("content"), c.num("comment_rank", 0));
		if (c.param("facebook_post").equals("1")) {
			comment.fbPostId = "pending";
		}
		return obj("comment_id", comment.id);
	}

	/** product/get_comments, comment_review and comment_size_percent. */
	static Object productComments(ShopState state, String action, Call c) {
		switch (action) {
			case "get_comments": {
				String fit = String.valueOf(c.num("size", 0));
				List<ShopState.Comment> found = new ArrayList<ShopState.Comment>();
				for (ShopState.Comment r : commentsOf(state, c.need("goods_id"))) {
					if (fit.equals("0") || fit.equals(r.sizes.get("member_overall_fit"))) {
						found.add(r);
					}
				}
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (ShopState.Comment r : c.page(found)) {
					out.add(commentView(c, r, null));
				}
				return list(out);
			}
			case "comment_review": {
				ShopState.Comment r = comment(state, c.need("comment_id"));
				r.likes = Math.max(0, r.likes + (c.param("like").equals("1") ? 1 : -1));
				r.votes.put(String.valueOf(c.token), c.param("like").equals("1") ? 1 : 2);
				return null;
			}
			case "comment_size_percent": {
				int[] fits = new int[4];
				int all = 0;
				for (ShopState.Comment r : commentsOf(state, c.need("goods_id"))) {
					String fit = r.sizes.get("member_overall_fit");
					if (fit != null && fit.matches("[123]")) {
						fits[Integer.parseInt(fit)]++;
						all++;
					}
				}
				return obj("true_size", percent(fits[1], all), "large", percent(fits[2], all), "small", percent(fits[3], all));
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	private static String percent(int n, int all) {
		return (all == 0 ? 0 : Math.round(n * 100f / all)) + "%";
	}

	/** member_order_mobile's review actions: create_comment, write_comment, upload, show, facebook. */
	static Object orderComments(ShopState state, String action, Call c, ShopState.Member m, OrderModels orders) {
		switch (action) {
			case "create_comment": {
				ShopState.OrderLine line = orders.shippedLine(m, c.need("order_goods_id"));
				if (line.commentId != null) {
					throw Envelope.fail(178);
				}
				List<String> weight = new ArrayList<String>(), height = new ArrayList<String>(), measure = new ArrayList<String>();
				for (int i = 40; i <= 100; i += 5) {
					weight.add(i + " kg");
				}
				for (int i = 150; i <= 190; i += 5) {
					height.add(i + " cm");
				}
				for (int i = 60; i <= 110; i += 5) {
					measure.add(i + " cm");
				}
				return obj("order_goods_id", line.id, "goods_id", line.goodsId, "comment_point", commentPoints(),
						"member_size", obj("weight", weight, "height", height, "bust", measure, "waist", measure, "hips", measure,
								"overall_fit", FITS));
			}
			case "write_comment": {
				ShopState.OrderLine line = orders.shippedLine(m, c.need("order_goods_id"));
				if (line.commentId != null) {
					throw Envelope.fail(178);
				}
				ShopState.Comment comment = newComment(state, c, line.goodsId, c.param("username"), c.param("content"), c.num("comment_rank", 0));
				comment.orderGoodsId = line.id;
				comment.size = line.size;
				for (String f : SIZE_FIELDS) {
					if (!c.param(f).isEmpty()) {
						comment.sizes.put(f, c.param(f));
					}
				}
				for (String i : c.param("img_index").split(",")) {
					if (state.uploads.containsKey(i.trim())) {
						comment.images.add(i.trim());
					}
				}
				line.commentId = comment.id;
				m.points += reviewPoints(comment);
				return obj("comment_id", comment.id, "comment_img", String.valueOf(comment.images.size()));
			}
			case "upload_comment_picture":
				return obj("img_index", upload(state, c));
			case "comment_show": {
				for (ShopState.Comment r : state.comments) {
					if (c.need("order_goods_id").equals(r.orderGoodsId) && m.id.equals(r.memberId)) {
						JsonObject v = commentView(c, r, m.id);
						v.remove("comment_rank");
						v.addProperty("comment_rank", String.valueOf(r.rank));
						return v;
					}
				}
				throw Envelope.fail(178);
			}
			case "update_facebook_post_id": {
				ShopState.Comment r = comment(state, c.need("comment_id"));
				if (r.fbPostId.isEmpty()) {
					m.points += FACEBOOK_POINTS;
				}
				r.fbPostId = c.need("facebook_post_id");
				return null;
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	/** Keeps an uploaded picture (part `photos`); anything that is not a PNG/JPEG/GIF is refused (144). */
	static String upload(ShopState state, Call c) {
		byte[] photo = c.files.get("photos");
		if (photo == null || photo.length < 4 || !(photo[0] == (byte) 0x89 || photo[0] == (byte) 0xFF || photo[0] == 'G')) {
			throw Envelope.fail(144);
		}
		String id = state.newId();
		state.uploads.put(id, photo);
		return id;
	}

	// ---- tickets ----

	private JsonObject ticketView(ShopState.Ticket t) {
		long days = (Catalogue.now() - t.updated) / Catalogue.DAY;
		return obj("ticket_id", t.id, "member_id", t.memberId, "admin_user_id", "0", "language_flag", t.language, "status", t.status,
				"is_reply", t.status.equals("2") ? "1" : "0", "ticket_rank", t.rank, "ticket_comment", t.comment,
				"ticket_theme_id", t.themeId, "name", themeName(t.themeId), "user_name", t.user, "update_user_name", t.user,
				"email", t.email, "billno", t.billno, "order_id", t.billno, "site_id", "1", "site_from", "android", "remark", "",
				"add_time", String.valueOf(t.time), "last_update", String.valueOf(t.updated), "last_update_time", String.valueOf(t.updated),
				"reply_user_name", t.user, "close_user_name", t.status.equals("3") ? t.user : "",
				"date", obj("num", String.valueOf(days), "flag", "days", "des", "ago"));
	}

	private String themeName(String id) {
		for (JsonElement e : state.catalogue.list("ticket_themes")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		throw Envelope.fail(178);
	}

	private ShopState.Ticket ticket(ShopState.Member m, String id) {
		for (ShopState.Ticket t : state.tickets) {
			if (t.id.equals(id) && t.memberId.equals(m.id)) {
				return t;
			}
		}
		throw Envelope.fail(178);
	}

	private JsonObject reply(Call c, String user, String content) {
		List<String> images = new ArrayList<String>();
		for (String i : c.param("images").split(",")) {
			if (state.uploads.containsKey(i.trim())) {
				images.add(img(c, "upload-" + i.trim()));
			}
		}
		return obj("ticket_reply_id", state.newId(), "user_name", user, "admin_user_id", "0", "content", content,
				"add_time", String.valueOf(Catalogue.now()), "images", images, "date", obj("num", "0", "flag", "days", "des", "ago"));
	}

	private Object ticket(String action, Call c) {
		ShopState.Member m = c.member();
		switch (action) {
			case "themes": {
				List<JsonObject> themes = new ArrayList<JsonObject>();
				for (JsonElement e : state.catalogue.list("ticket_themes")) {
					JsonObject k = e.getAsJsonObject();
					JsonObject theme = obj("ticket_theme_id", str(k, "id"), "ticket_theme_multi_id", str(k, "id"), "name", str(k, "name"),
							"language_flag", "en", "is_display", "1", "site_id", "1", "site_from", "android",
							"order_goods_status", c.param("billno").isEmpty() ? "" : state.order(c.param("billno")).status, "tips", "");
					for (ShopState.Ticket t : state.tickets) {
						if (t.memberId.equals(m.id) && t.themeId.equals(str(k, "id")) && !t.status.equals("3")) {
							theme.add("last_ticket", ticketView(t));
						}
					}
					themes.add(theme);
				}
				List<JsonObject> languages = new ArrayList<JsonObject>();
				for (JsonElement e : state.catalogue.list("languages")) {
					JsonObject k = e.getAsJsonObject();
					languages.add(obj("site_language_id", String.valueOf(languages.size() + 1), "site_id", "1", "language_name", str(k, "name"),
							"language_flag", str(k, "flag"), "sort_order", String.valueOf(languages.size()), "default_language_flag", "en",
							"enable_front", "1", "enable_back", "1"));
				}
				JsonObject o = list(themes);
				o.add("languages", arr(languages));
				return o;
			}
			case "index": {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (ShopState.Ticket t : state.tickets) {
					if (t.memberId.equals(m.id)) {
						out.add(0, ticketView(t));
					}
				}
				int orders = 0;
				for (ShopState.Order o : state.orders.values()) {
					orders += o.member == m ? 1 : 0;
				}
				JsonObject o = list(c.page(out));
				o.addProperty("order_nums", String.valueOf(orders));
				return o;
			}
			case "show": {
				ShopState.Ticket t = ticket(m, c.need("ticket"));
				return obj("ticket", ticketView(t), "replies", arr(c.page(t.replies)), "time", String.valueOf(Catalogue.now()));
			}
			case "add_ticket": {
				ShopState.Ticket t = new ShopState.Ticket();
				t.themeId = c.need("ticket_theme_id");
				themeName(t.themeId);
				t.id = state.newId();
				t.memberId = m.id;
				t.user = c.need("user_name");
				t.email = c.need("email");
				t.language = c.param("language_flag");
				t.billno = c.param("billno");
				t.replies.add(reply(c, t.user, c.need("content")));
				state.tickets.add(t);
				return null;
			}
			case "add_reply": {
				ShopState.Ticket t = ticket(m, c.need("ticket_id"));
				if (t.status.equals("3")) {
					throw Envelope.fail(178);
				}
				t.replies.add(reply(c, c.need("user_name"), c.need("content")));
				t.status = "1";
				t.updated = Catalogue.now();
				return null;
			}
			case "upload_image":
				return obj("index", upload(state, c), "session", c.token);
			case "close": {
				ShopState.Ticket t = ticket(m, c.need("ticket_id"));
				t.status = "3";
				t.rank = c.param("ticket_rank");
				t.comment = c.param("ticket_comment");
				t.updated = Catalogue.now();
				return null;
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}

	// ---- photo vote ----

	private JsonObject voteView(Call c, ShopState.VoteImage v) {
		int width = Math.max(1, c.num("width", 320));
		String key = v.memberId != null ? "upload-" + v.id : "vote-" + v.id;
		JsonObject p = v.goodsId == null ? null : state.catalogue.product(v.goodsId);
		return obj("img_id", v.id, "img_name", v.name, "img_small", img(c, key), "img_middle", img(c, key), "img_goods_middle", img(c, key),
				"comment", v.description.isEmpty() ? v.name : v.description, "url", c.base() + "/index.php?model=product_vote&action=get_img_detail&img_id=" + v.id,
				"small_width", String.valueOf(width), "small_height", String.valueOf(width * 4 / 3), "width", width, "height", width * 4 / 3,
				"like_times", String.valueOf(v.likes), "status", v.described ? "approved" : "pending", "uploader", v.uploader,
				"goods_info", p == null ? null : obj("goods_id", v.goodsId, "status", Catalogue.isPreSale(p) ? "1" : "2", "is_pre_sale", Catalogue.isPreSale(p) ? "1" : "0"));
	}

	private List<JsonObject> votes(Call c, Filter f, Comparator<ShopState.VoteImage> order) {
		List<ShopState.VoteImage> found = new ArrayList<ShopState.VoteImage>();
		for (ShopState.VoteImage v : state.votes) {
			if (f.keep(v)) {
				found.add(v);
			}
		}
		if (order != null) {
			found.sort(order);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (ShopState.VoteImage v : c.page(found)) {
			out.add(voteView(c, v));
		}
		return out;
	}

	interface Filter {
		boolean keep(ShopState.VoteImage v);
	}

	private ShopState.VoteImage voteImage(String id) {
		for (ShopState.VoteImage v : state.votes) {
			if (v.id.equals(id)) {
				return v;
			}
		}
		throw Envelope.fail(178);
	}

	private Object vote(String action, Call c) {
		String start = String.valueOf(Catalogue.now() - 7 * Catalogue.DAY), end = String.valueOf(Catalogue.now() + 7 * Catalogue.DAY);
		switch (action) {
			case "voting_imgs":
				return obj("last_start", start, "last_end", end, "voting_img", votes(c, v -> v.described && !v.picked, null));
			case "top_10": {
				List<JsonObject> top = votes(c, v -> v.described, (a, b) -> b.likes - a.likes);
				return obj("start", start, "end", end, "top_10", top.subList(0, Math.min(10, top.size())));
			}
			case "picked":
				return obj("picked_img", votes(c, v -> v.picked, null));
			case "get_img_detail": {
				ShopState.VoteImage v = voteImage(c.need("img_id"));
				return obj("info", obj("add_time", String.valueOf(v.time), "img_description", v.description, "is_display", "1",
						"is_pass", v.described ? "1" : "0", "like_times", String.valueOf(v.likes), "uploader", v.uploader),
						"tag", v.tags, "child_img", Arrays.asList(img(c, (v.memberId != null ? "upload-" : "vote-") + v.id)));
			}
			case "likeimg": {
				ShopState.Member m = c.member();
				ShopState.VoteImage v = voteImage(c.need("img_id"));
				if (!v.voters.add(m.id)) {
					throw new Envelope.Fail(811, obj("success", "0", "vote_num", String.valueOf(v.likes)));
				}
				v.likes++;
				return obj("success", "1", "vote_num", String.valueOf(v.likes));
			}
			case "get_member_voted_img": {
				String id = c.member().id;
				return obj("voted_img", votes(c, v -> v.voters.contains(id), null));
			}
			case "uploaded": {
				String id = c.member().id;
				return obj("uploaded", votes(c, v -> id.equals(v.memberId), null));
			}
			case "upload_img": {
				ShopState.Member m = c.member();
				ShopState.VoteImage v = new ShopState.VoteImage();
				v.id = upload(state, c);
				v.memberId = m.id;
				v.uploader = m.name();
				v.name = m.name() + "'s photo";
				state.votes.add(v);
				return obj("img_index", v.id);
			}
			case "insert_img_info": {
				// img_index lists the look's uploaded photos, comma-separated
				for (String id : c.need("img_index").split(",")) {
					ShopState.VoteImage v = voteImage(id);
					if (!c.member().id.equals(v.memberId)) {
						throw Envelope.fail(178);
					}
					v.tags.clear();
					v.tags.addAll(Arrays.asList(c.param("tag").split(",")));
					v.description = c.param("description");
					v.described = true;
				}
				return null;
			}
			case "add_your_product": {
				String id = c.member().id;
				for (ShopState.VoteImage v : state.votes) {
					if (id.equals(v.memberId) && v.described) {
						return null;
					}
				}
				throw Envelope.fail(178);
			}
			case "delete_img": {
				ShopState.VoteImage v = voteImage(c.need("img_id"));
				if (!c.member().id.equals(v.memberId)) {
					throw Envelope.fail(178);
				}
				state.votes.remove(v);
				return null;
			}
			default:
				return Reply.error(404, "unknown action");
		}
	}
}
