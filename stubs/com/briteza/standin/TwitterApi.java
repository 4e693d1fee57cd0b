/*
 * Stand-in for the Twitter API (a sign-in and sharing service), served by StandInServer under
 * /twitter/: OAuth 1.0a request token, authorize page and access token, and the REST calls the app
 * makes through twitter4j: verify credentials, followers list, direct message, status update.
 */
package com.briteza.standin;

import com.briteza.module.module_third_party.TwitterConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.briteza.standin.Catalogue.str;
import static com.briteza.standin.Envelope.obj;

public final class TwitterApi {
	static final String CONSUMER_KEY = "standin-consumer-key", CONSUMER_SECRET = "standin-consumer-secret";

	private final StandInServer server;
	private final JsonObject account;
	/** Request token -> its verifier (set once the authorize page was shown); access token -> secret. */
	private final Map<String, String> requestTokens = new HashMap<String, String>(), verifiers = new HashMap<String, String>(),
			accessTokens = new HashMap<String, String>();
	/** What the app sent: direct messages and statuses, for tests to read. */
	public final List<JsonObject> directMessages = new ArrayList<JsonObject>(), statuses = new ArrayList<JsonObject>();
	private long nextId = 900000;

	TwitterApi(StandInServer server) {
		this.server = server;
		this.account = server.state.catalogue.data.getAsJsonObject("twitter");
	}

	/** The app's TwitterConfig and twitter4j's settings point at this server. */
	void pointTwitterSettings() {
		String base = server.baseUrl() + "/twitter/";
		TwitterConfig.CONSUMER_KEY = CONSUMER_KEY;
		TwitterConfig.CONSUMER_SECRET = CONSUMER_SECRET;
		TwitterConfig.REQUEST_TOKEN_URL = base + "oauth/request_token";
		TwitterConfig.AUTHORIZE_URL = base + "oauth/authorize";
		TwitterConfig.ACCESS_TOKEN_URL = base + "oauth/access_token";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.uploadBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", TwitterConfig.REQUEST_TOKEN_URL);
		System.setProperty("twitter4j.oauth.authorizationURL", TwitterConfig.AUTHORIZE_URL);
		System.setProperty("twitter4j.oauth.authenticationURL", TwitterConfig.AUTHORIZE_URL);
		System.setProperty("twitter4j.oauth.accessTokenURL", TwitterConfig.ACCESS_TOKEN_URL);
		// new TwitterFactory() keeps one configuration per class loader; this factory reads the
		// properties above on every call, so a later server's port is seen too.
		System.setProperty("twitter4j.configurationFactory", StandInTwitterConfigurationFactory.class.getName());
	}

	/** The oauth_* values of the Authorization header (and of the query or form). */
	private static Map<String, String> oauth(Call c) {
		Map<String, String> o = new HashMap<String, String>(c.params);
		if (c.authorization != null && c.authorization.startsWith("OAuth ")) {
			for (String part : c.authorization.substring(6).split(",")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2) {
					try {
						o.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
					} catch (java.io.UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return o;
	}

	private String newToken(String prefix) {
		return prefix + (nextId++) + Long.toHexString(System.nanoTime());
	}

	Reply handle(String path, Call c) {
		Map<String, String> oauth = oauth(c);
		// Only the consumer key is compared; oauth_signature, timestamp and nonce are never
		// checked, unlike the Twitter API, which rejects requests whose signature does not verify.
		if (!path.equals("oauth/authorize") && !CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))) {
			return Reply.error(401, "unknown consumer key");
		}
		switch (path) {
			case "oauth/request_token": {
				String token = newToken("rt"), secret = newToken("rs");
				requestTokens.put(token, secret);
				return Reply.text(200, "application/x-www-form-urlencoded",
						"oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
			}
			case "oauth/authorize": {
				String token = c.param("oauth_token");
				if (!requestTokens.containsKey(token)) {
					return Reply.error(401, "unknown request token");
				}
				String verifier = newToken("v");
				verifiers.put(token, verifier);
				String back = "twitterapp://connect?oauth_token=" + token + "&oauth_verifier=" + verifier;
				return Reply.html("Authorize app", "<p>Signed in as @" + str(account.getAsJsonObject("user"), "screen_name")
						+ "</p><p><a id=\"allow\" href=\"" + back + "\">Authorize app</a></p>"
						+ "<p><a id=\"deny\" href=\"twitterapp://connect?denied=" + token + "\">Cancel</a></p>");
			}
			case "oauth/access_token": {
				String token = oauth.get("oauth_token");
				String verifier = verifiers.get(token);
				if (verifier == null || !verifier.equals(oauth.get("oauth_verifier"))) {
					return Reply.error(401, "bad verifier");
				}
				requestTokens.remove(token);
				verifiers.remove(token);
				String access = newToken("at"), secret = newToken("as");
				accessTokens.put(access, secret);
				return Reply.text(200, "application/x-www-form-urlencoded", "oauth_token=" + access + "&oauth_token_secret=" + secret
						+ "&user_id=" + str(account.getAsJsonObject("user"), "id") + "&screen_name=" + str(account.getAsJsonObject("user"), "screen_name"));
			}
			default:
				break;
		}
		if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
			JsonObject e = obj("errors", Envelope.arr(java.util.Arrays.asList(obj("code", 89, "message", "Invalid or expired token."))));
			return new Reply(401, "application/json", e.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		JsonObject me = user(account.getAsJsonObject("user"));
		switch (path) {
			case "1.1/account/verify_credentials.json":
				return Reply.json(me);
			case "1.1/followers/list.json": {
				JsonArray users = new JsonArray();
				// All followers come back in one page with cursor 0, and any other user_id gives
				// an empty list, where Twitter pages the results and lists that user's followers.
				if (c.param("user_id").isEmpty() || c.param("user_id").equals(str(me, "id_str"))) {
					for (JsonElement f : account.getAsJsonArray("followers")) {
						users.add(user(f.getAsJsonObject()));
					}
				}
				return Reply.json(obj("users", users, "next_cursor", 0, "next_cursor_str", "0", "previous_cursor", 0, "previous_cursor_str", "0"));
			}
			case "1.1/direct_messages/new.json": {
				JsonObject to = null;
				for (JsonElement f : account.getAsJsonArray("followers")) {
					if (str(f.getAsJsonObject(), "id").equals(c.param("user_id"))) {
						to = user(f.getAsJsonObject());
					}
				}
				if (to == null || c.param("text").isEmpty()) {
					return Reply.error(403, "You cannot send messages to this user.");
				}
				JsonObject dm = obj("id", nextId, "id_str", String.valueOf(nextId++), "text", c.param("text"), "created_at", now(),
						"sender_id", me.get("id"), "sender_screen_name", me.get("screen_name"), "sender", me,
						"recipient_id", to.get("id"), "recipient_screen_name", to.get("screen_name"), "recipient", to, "entities", entities());
				directMessages.add(dm);
				return Reply.json(dm);
			}
			case "1.1/statuses/update.json":
			case "1.1/statuses/update_with_media.json": {
				// Any non-empty status is accepted, with no length limit and no duplicate check,
				// unlike Twitter.
				if (c.param("status").isEmpty()) {
					return Reply.error(403, "Missing status.");
				}
				JsonObject status = obj("id", nextId, "id_str", String.valueOf(nextId++), "text", c.param("status"), "created_at", now(),
						"source", "web", "user", me, "entities", entities(), "retweet_count", 0, "favorite_count", 0,
						"media_count", c.files.size());
				statuses.add(status);
				return Reply.json(status);
			}
			default:
				return Reply.error(404, "Sorry, that page does not exist");
		}
	}

	private static JsonObject user(JsonObject u) {
		// followers_count and friends_count are fixed at 3 and created_at is the current time, not
		// the account's own values.
		return obj("id", u.get("id"), "id_str", str(u, "id"), "name", str(u, "name"), "screen_name", str(u, "screen_name"),
				"created_at", now(), "location", "", "description", "", "followers_count", 3, "friends_count", 3,
				"profile_image_url", "", "profile_image_url_https", "", "lang", "en", "protected", false, "verified", false);
	}

	private static JsonObject entities() {
		JsonArray none = new JsonArray();
		return obj("hashtags", none, "urls", none, "user_mentions", none, "symbols", none, "media", none);
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}
}
