/*
 * Stand-in shop server (see StandInServer): one HTTP answer, its status, type and bytes.
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {
	final int status;
	final String type;
	final byte[] body;
	String location;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply json(JsonElement json) {
		return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(int status, String type, String text) {
		return new Reply(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String body) {
		return text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
	}

	/** The {"error": ...} body that VolleyErrors reads for 401, 404 and 422. */
	static Reply error(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error", message);
		return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Reply redirect(String url) {
		Reply r = new Reply(302, "text/plain", new byte[0]);
		r.location = url;
		return r;
	}
}
