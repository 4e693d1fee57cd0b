/*
 * Stand-in shop server (see StandInServer): the pages and files it serves besides the envelope:
 * placeholder PNGs, the payment page, returns, size-chart, guideline and tracking pages, and the
 * upgrade APK with its md5.
 */
package com.briteza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.briteza.standin.Catalogue.str;

final class Pages {
	static final String APK_PATH = "/app/update.apk";

	private final StandInServer server;
	private final byte[] apk;

	Pages(StandInServer server) {
		this.server = server;
		server.model("returns", (action, c) -> returns());
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The upgrade file is a zip that holds only version.txt, with the catalogue's upgrade
			// version in it. It has no manifest or signature, so Android could not install it as a
			// package, even though apk() sends it with the Android package media type.
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(str(server.state.catalogue.data.getAsJsonObject("upgrade"), "version").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			apk = bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	String apkUrl() {
		return server.baseUrl() + APK_PATH;
	}

	String apkMd5() {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	Reply apk() {
		return new Reply(200, "application/vnd.android.package-archive", apk);
	}

	/** An uploaded picture as it was sent, else an 8x8 PNG in a colour taken from its name. */
	Reply image(String name) {
		String key = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
		byte[] upload = key.startsWith("upload-") ? server.state.uploads.get(key.substring(7)) : null;
		if (upload != null) {
			return new Reply(200, upload[0] == (byte) 0x89 ? "image/png" : upload[0] == 'G' ? "image/gif" : "image/jpeg", upload);
		}
		return new Reply(200, "image/png", png(key.hashCode() & 0xFFFFFF | 0x404040));
	}

	static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 8; y++) {
				raw.write(0);
				for (int x = 0; x < 8; x++) {
					raw.write(rgb >> 16);
					raw.write(rgb >> 8);
					raw.write(rgb);
				}
			}
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
				z.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long v = crc.getValue();
		out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
	}

	/**
	 * The payment page. PaymentWebViewClient reads #order_result ("success" once the order is paid,
	 * else "fail"), #order_billno and #order_total_all through window.js_interface.
	 */
	Reply payment(Call c, ShopState.Order o) {
		boolean paid = !o.status.equals("un_paid");
		String total = String.format(java.util.Locale.US, "%.2f", o.total);
		String payment = "";
		for (JsonElement e : server.state.catalogue.list("payments")) {
			if (str(e.getAsJsonObject(), "id").equals(o.paymentId)) {
				payment = str(e.getAsJsonObject(), "title");
			}
		}
		return Reply.html(paid ? "Payment received" : "Awaiting payment",
				"<p>Order <span id=\"order_billno\">" + o.billno + "</span></p>"
				+ "<p>Total <span id=\"order_total_all\">" + total + "</span> USD (" + c.sym(o.total) + ")</p>"
				+ "<p>Payment method: " + payment + "</p>"
				+ "<p>Result: <span id=\"order_result\">" + (paid ? "success" : "fail") + "</span></p>"
				+ "<p><a href=\"" + (paid ? "http://success_pay" : "http://fail_pay") + "\">Back to the shop</a></p>");
	}

	Reply returns() {
		return Reply.html("Returns", "<p>Unworn items may be returned within 30 days of delivery.</p>"
				+ "<p>Pre-order items cannot be returned. Refunds go to the original payment method or to the wallet.</p>");
	}

	Reply sizeChart(Call c, JsonObject product) {
		StringBuilder rows = new StringBuilder("<table id=\"size_chart\"><tr><th>Size</th><th>Bust (cm)</th><th>Waist (cm)</th></tr>");
		int i = 0;
		if (product.has("sizes")) {
			for (JsonElement size : product.getAsJsonArray("sizes")) {
				rows.append("<tr><td>").append(size.getAsString()).append("</td><td>").append(82 + 4 * i)
						.append("</td><td>").append(64 + 4 * i++).append("</td></tr>");
			}
		}
		return Reply.html("Size chart: " + str(product, "name"), rows.append("</table>").toString());
	}

	Reply guidelines(Call c) {
		String name = c.param("goods_id").isEmpty() ? "" : ": " + str(server.state.catalogue.product(c.param("goods_id")), "name");
		return Reply.html("Pre-order guidelines" + name, "<p>Pre-orders are charged when placed and ship on the date shown.</p>"
				+ "<p>The more orders a pre-sale collects, the lower the price tier every buyer gets.</p>");
	}

	Reply tracking(ShopState.Order o, String shippingNo) {
		return Reply.html("Tracking " + shippingNo, "<p>Order " + o.billno + "</p><p id=\"track_status\">In transit</p>"
				+ "<p>Destination: " + str(o.address, "city") + ", " + str(o.address, "country") + "</p>");
	}
}
