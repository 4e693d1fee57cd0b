/*
 * Stand-in for the shop's API server and the Twitter API, which can't be had here: a small HTTP
 * server on a loopback port that answers every call the app makes (model=X&action=Y in the code
 * envelope that RequestHelper reads), keeps users, carts, orders and the rest in memory, and serves
 * the payment, returns, size-chart, guideline and tracking pages, placeholder images and the
 * upgrade APK. Tests and the start launch it with start() and point the app at it with pointApp().
 */
package com.briteza.standin;

import com.briteza.config.AppConfig;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

	/** One model of the API: answers its actions with an envelope info (JsonElement) or a Reply. */
	interface Model {
		Object handle(String action, Call call);
	}

	private final HttpServer http;
	private final Map<String, Model> models = new HashMap<String, Model>();
	public final ShopState state;
	final Pages pages;
	public final TwitterApi twitter;

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		state = new ShopState(Catalogue.load());
		pages = new Pages(this);
		twitter = new TwitterApi(this);
		GoodsModels.register(this);
		AccountModels.register(this);
		OrderModels.register(this);
		CommunityModels.register(this);
		http.createContext("/", this::serve);
	}

	/** Starts a new server on a free loopback port. */
	public static StandInServer start() {
		try {
			StandInServer server = new StandInServer();
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Points the app's settings (API, download and APK URLs, Twitter) at this server. */
	public StandInServer pointApp() {
		AppConfig.API_URL = baseUrl() + "/index.php?";
		AppConfig.DOWNLOAD_URL = baseUrl() + "/download?action=download&from=mobile&type=1";
		AppConfig.APK_URL = pages.apkUrl();
		twitter.pointTwitterSettings();
		return this;
	}

	/** What a payment provider would report back: the order is paid. Only tests call this. */
	public void markPaid(String billno) {
		synchronized (state) {
			state.order(billno).pay();
		}
	}

	/** The warehouse ships every paid item of the order under one shipping number. */
	public void markShipped(String billno) {
		synchronized (state) {
			state.order(billno).ship();
		}
	}

	void model(String name, Model model) {
		models.put(name, model);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Call call = new Call(exchange, this);
			synchronized (state) {
				reply = route(call);
			}
		} catch (RuntimeException e) {
			reply = Reply.error(500, String.valueOf(e));
		}
		if (reply.location != null) {
			exchange.getResponseHeaders().set("Location", reply.location);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private Reply route(Call call) {
		String path = call.path;
		if (path.startsWith("/img/")) {
			return pages.image(path.substring(5));
		} else if (path.startsWith("/twitter/")) {
			return twitter.handle(path.substring(9), call);
		} else if (path.equals("/download")) {
			state.downloads++;
			return Reply.json(Envelope.ok(null));
		} else if (path.equals(Pages.APK_PATH)) {
			return pages.apk();
		} else if (!path.equals("/index.php")) {
			return Reply.error(404, "no such page");
		}
		Model model = models.get(call.query("model"));
		if (model == null) {
			return Reply.error(404, "unknown model");
		}
		try {
			Object answer = model.handle(call.query("action"), call);
			if (answer instanceof Reply) {
				return (Reply) answer;
			}
			return Reply.json(Envelope.ok((JsonElement) answer));
		} catch (Envelope.Fail fail) {
			return Reply.json(fail.envelope());
		}
	}
}
