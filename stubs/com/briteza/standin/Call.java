/*
 * Stand-in shop server (see StandInServer): one request with its query, form and multipart
 * parameters, uploaded files, the session from the `token` header and the Currency header.
 */
package com.briteza.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {
	final String method;
	final String path;
	final String rawQuery;
	final Map<String, String> query;
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final String authorization;
	final String host;
	final String token;
	final JsonObject currency;
	private final ShopState state;

	Call(HttpExchange exchange, StandInServer server) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getRawPath();
		rawQuery = exchange.getRequestURI().getRawQuery();
		state = server.state;
		query = decodeForm(rawQuery);
		params.putAll(query);
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h != null ? h : server.baseUrl().substring(7);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			// Form bodies; the payment page's post from the web view carries the same shape.
			params.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
		}
		String t = exchange.getRequestHeaders().getFirst("token");
		token = t != null ? t : params.get("HTTP_TOKEN");
		String code = exchange.getRequestHeaders().getFirst("Currency");
		currency = state.catalogue.currency(code != null ? code : params.get("HTTP_CURRENCY"));
	}

	/** The server's address as the client reached it: http://127.0.0.1:port. */
	String base() {
		return "http://" + host;
	}

	String query(String key) {
		String v = query.get(key);
		return v == null ? "" : v;
	}

	/** A parameter from the query or the body; "" when absent. */
	String param(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** A required parameter; its absence is the API's parameter error (178). */
	String need(String key) {
		String v = params.get(key);
		if (v == null || v.trim().isEmpty()) {
			throw Envelope.fail(178);
		}
		return v.trim();
	}

	int num(String key, int fallback) {
		try {
			return Integer.parseInt(param(key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The page of a list that pageindex (1-based; 0 is the first page too) and pagesize ask for. */
	<T> List<T> page(List<T> all) {
		int size = num("pagesize", 0);
		if (size <= 0) {
			return all;
		}
		int from = Math.max(0, num("pageindex", 1) - 1) * size;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/** The signed-in member, or null for a guest. An unknown token is a lost session (code 1). */
	ShopState.Member memberOrNull() {
		if (token == null || token.isEmpty()) {
			return null;
		}
		ShopState.Session s = state.sessions.get(token);
		if (s == null) {
			throw Envelope.fail(1);
		}
		return s.member;
	}

	/** The signed-in member; a guest is asked to sign in first (303). */
	ShopState.Member member() {
		ShopState.Member m = memberOrNull();
		if (m == null) {
			throw Envelope.fail(303);
		}
		return m;
	}

	/** An amount in US dollars, shown in the currency the request asks for: "12.34". */
	String money(double usd) {
		return String.format(java.util.Locale.US, "%.2f", usd * currency.get("rate").getAsDouble());
	}

	/** The same with the currency's signs: "$12.34". */
	String sym(double usd) {
		return currency.get("left").getAsString() + money(usd) + currency.get("right").getAsString();
	}

	static Map<String, String> decodeForm(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(k), decode(v));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Splits a multipart body into text parameters and files (by part name). */
	private void readMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				files.put(name.group(1), bytes);
			} else {
				params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
