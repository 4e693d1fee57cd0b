/*
 * Stand-in shop server (see StandInServer): the {"code": n, "info": {...}} envelope that
 * RequestHelper reads, and small builders for the info objects.
 */
package com.briteza.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

final class Envelope {
	private static final Gson GSON = new Gson();

	/** A refused call: its code (1 = session invalid, 303 = sign in first, ...) and optional info. */
	static final class Fail extends RuntimeException {
		final int code;
		final JsonElement info;

		Fail(int code, JsonElement info) {
			super("code " + code);
			this.code = code;
			this.info = info;
		}

		JsonObject envelope() {
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			o.add("info", info == null ? new JsonObject() : info);
			return o;
		}
	}

	static JsonObject ok(JsonElement info) {
		return new Fail(0, info).envelope();
	}

	static Fail fail(int code) {
		return new Fail(code, null);
	}

	/** An object from key/value pairs; values are strings, numbers, booleans or JSON. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], tree(kv[i + 1]));
		}
		return o;
	}

	static JsonArray arr(Collection<?> items) {
		JsonArray a = new JsonArray();
		for (Object item : items) {
			a.add(tree(item));
		}
		return a;
	}

	/** The list answers: {"item_cates": [...]}. */
	static JsonObject list(Collection<?> items) {
		return obj("item_cates", arr(items));
	}

	static JsonElement tree(Object v) {
		return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
	}
}
