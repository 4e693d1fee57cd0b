/*
 * Sends real ShopApi calls to a loopback HttpServer, started for each test, by pointing
 * AppConfig.API_URL at it, and checks how the JSON envelope reaches a ResponseCallback. Code 0
 * parses info into the call's model, codes 501 and 811 count as success only for particular calls,
 * other codes map to string resources, and code 1 signs the user out. HTTP failures and refused
 * connections report -400. The handler thread answers with the current status and answer and
 * records the query, token header and body. The test thread sets answer before each call and
 * clears result.done between calls, because await polls that flag.
 */
package com.briteza.request.volley_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briteza.MyApp;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Num_Dao;
import com.briteza.api.model.cart_manager.CheckCartsaleOut_Dao;
import com.briteza.api.model.tictket_manager.TicketImageUpload_Dao;
import com.briteza.api.model.vote_manager.Vote_ResultDao;
import com.briteza.config.AppConfig;
import com.briteza.loading.TextBundle;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server envelope through the real request path: ShopApi -> Volley -> a loopback server ->
 * RequestHelper -> ResponseCallback on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
	/**
	 * Created and started in setUp and stopped in tearDown, so each test gets a fresh port.
	 */
	private HttpServer server;
	/**
	 * volatile because the test thread writes status and answer while the server's handler thread
	 * reads them on each request.
	 */
	private volatile int status;
	private volatile String answer;
	/**
	 * Written by the handler thread and read by the test thread after await returns.
	 */
	private volatile String lastQuery, lastToken, lastBody;
	/**
	 * One Result is reused for every call in a test, so done (and success, where checked) must be
	 * cleared before the next call, or await returns at once.
	 */
	private final Result result = new Result();

	/**
	 * Keeps only the last callback; both paths set done, only onSuccess sets success, and onError
	 * leaves success as it was.
	 */
	static class Result implements ResponseCallback {
		boolean done, success;
		String tag, message;
		int code;
		Object data;

		@Override
		public <T> void onSuccess(String tag, T t) {
			done = true;
			success = true;
			this.tag = tag;
			data = t;
		}

		@Override
		public <T> void onError(String tag, int errorCode, String errorMessage, T t) {
			done = true;
			this.tag = tag;
			code = errorCode;
			message = errorMessage;
			data = t;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The single context "/" receives every path, so the handler sees all requests whatever
		// the query.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					lastQuery = exchange.getRequestURI().getRawQuery();
					lastToken = exchange.getRequestHeaders().getFirst("token");
					// The body is read in full before replying and kept as UTF-8 text, so the
					// upload test can search it for the multipart field name and the file's bytes.
					lastBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
					byte[] out = answer.getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					// Passing out.length sends a fixed Content-Length; with HttpServer, 0 would
					// mean chunked encoding and -1 no body.
					exchange.sendResponseHeaders(status, out.length);
					exchange.getResponseBody().write(out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally ends the exchange even after an exception, so the client
					// is not left waiting on an open connection.
					exchange.close();
				}
			}
		});
		server.start();
		// The URL ends in "index.php?", and the query that ShopApi appends after it is what
		// lastQuery records, for example model=cart&action=view&type=mobile_get_num_items.
		AppConfig.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?";
		// Reset for each test, since the transport test changes it to 422.
		status = 200;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Reads until read returns -1 at end of stream; with a 4096-byte buffer, read blocks rather
	 * than returning 0.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper on each
	 * turn so that callbacks posted there run.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 500 && !result.done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no callback", result.done);
	}

	/**
	 * Expected messages come from the app's resources, so the tests do not depend on the wording.
	 */
	private static String string(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	@Test
	public void codeZeroParsesInfoIntoTheResponseClass() throws Exception {
		// Code 0: the info object is parsed into Cart_Num_Dao, and num stays the string "3".
		answer = "{\"code\":0,\"info\":{\"num\":\"3\"}}";
		// This static token is sent as the "token" request header, as lastToken confirms.
		CommonHeaders.token = "tok-1";
		ShopApi.getCartNum(result, "cartNum");
		await();
		assertTrue(result.success);
		assertEquals("cartNum", result.tag);
		assertEquals("3", ((Cart_Num_Dao) result.data).num);
		assertEquals("model=cart&action=view&type=mobile_get_num_items", lastQuery);
		assertEquals("tok-1", lastToken);
	}

	@Test
	public void codes501And811AreSuccessOnlyForTheirCalls() throws Exception {
		// 501 is taken as success for checkCartSale, and its info is parsed into
		// CheckCartsaleOut_Dao.
		answer = "{\"code\":501,\"info\":{\"item_cates\":[{\"product_id\":\"7\"}]}}";
		ShopApi.checkCartSale(result, "check");
		await();
		assertTrue(result.success);
		assertEquals("7", ((CheckCartsaleOut_Dao) result.data).item_cates.get(0).product_id);

		result.done = result.success = false;
		answer = "{\"code\":811,\"info\":{\"vote_num\":\"4\"}}";
		ShopApi.likeVoteImage("9", "vote", result);
		await();
		assertTrue(result.success);
		// For the vote call, the envelope's code ends up in the model as the string "811".
		assertEquals("811", ((Vote_ResultDao) result.data).code);
		assertEquals("4", ((Vote_ResultDao) result.data).vote_num);

		// the same code on another call is an error with its own message
		result.done = result.success = false;
		// The same 501 on getCartNum gives onError with the server_err_code_501 text.
		answer = "{\"code\":501,\"info\":{}}";
		ShopApi.getCartNum(result, "cartNum");
		await();
		assertTrue(!result.success);
		assertEquals(501, result.code);
		assertEquals(string(com.briteza.R.string.server_err_code_501), result.message);
	}

	@Test
	public void errorCodeCarriesItsServerErrorString() throws Exception {
		// Code 11 has its own string resource, which becomes the error message together with the
		// call's tag.
		answer = "{\"code\":11,\"info\":{}}";
		ShopApi.addToWishlist("5", result, "wish");
		await();
		assertTrue(!result.success);
		assertEquals("wish", result.tag);
		assertEquals(11, result.code);
		assertEquals(string(com.briteza.R.string.server_err_code_11), result.message);

		// a code without a string falls back to the generic message
		result.done = false;
		answer = "{\"code\":12345,\"info\":{}}";
		ShopApi.addToWishlist("5", result, "wish");
		await();
		assertEquals(12345, result.code);
		assertEquals(string(com.briteza.R.string.request_err_msg), result.message);
	}

	@Test
	public void codeOneLogsTheUserOut() throws Exception {
		// Signs in a user with token tok-2 and a cart count of 5, so the effects of code 1 can be
		// seen: logged out, a null header token, a cart count of "0" and a logon-failure
		// broadcast.
		MyApp app = MyApp.getInstance();
		TextBundle user = new TextBundle();
		user.token = "tok-2";
		app.setUser(user);
		app.setCartNum("5");
		CommonHeaders.token = "tok-2";
		answer = "{\"code\":1,\"info\":{}}";
		ShopApi.getCartNum(result, "cartNum");
		await();
		assertEquals(1, result.code);
		assertEquals(string(com.briteza.R.string.server_err_code_1), result.message);
		assertTrue(app.isLoggedOut());
		assertNull(CommonHeaders.token);
		assertEquals("0", app.getCartNum());
		// The shadow application keeps every broadcast sent, so only the last one is checked.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(MyApp.ACTION_LOGON_FAILURE, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void transportErrorsReportMinus400WithAMessage() throws Exception {
		// A non-2xx status takes the envelope path out: the message comes from the body's "error"
		// field and the code is -400.
		status = 422;
		answer = "{\"error\":\"Email is taken\"}";
		ShopApi.getCartNum(result, "cartNum");
		await();
		assertEquals(-400, result.code);
		assertEquals("Email is taken", result.message);

		result.done = false;
		// Binding to port 0 and then closing the socket yields a port with no listener, so the
		// connection is refused and the no-network message is expected.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		AppConfig.API_URL = "http://127.0.0.1:" + closedPort + "/index.php?";
		ShopApi.getCartNum(result, "cartNum");
		await();
		assertEquals(-400, result.code);
		assertEquals(string(com.briteza.R.string.request_no_network_msg), result.message);
	}

	@Test
	public void uploadSendsTheFileAndParsesTheEnvelope() throws Exception {
		// A temporary file with known bytes, so the multipart body can be checked for its content.
		File photo = File.createTempFile("upload", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("jpeg-bytes".getBytes("UTF-8"));
		out.close();
		CommonHeaders.token = "tok-3";
		answer = "{\"code\":0,\"info\":{\"index\":\"42\"}}";
		ShopApi.uploadTicketImage(photo.getAbsolutePath(), result, "upload");
		await();
		assertTrue(result.success);
		assertEquals("42", ((TicketImageUpload_Dao) result.data).index);
		assertEquals("model=ticket&action=upload_image", lastQuery);
		assertEquals("tok-3", lastToken);
		// The file travels in a multipart field named photos.
		assertTrue(lastBody.contains("name=\"photos\""));
		assertTrue(lastBody.contains("jpeg-bytes"));

		result.done = result.success = false;
		// An error code on the upload path maps to its string resource in the same way as plain
		// requests.
		answer = "{\"code\":144,\"info\":{}}";
		ShopApi.uploadTicketImage(photo.getAbsolutePath(), result, "upload");
		await();
		assertEquals(144, result.code);
		assertEquals(string(com.briteza.R.string.server_err_code_144), result.message);
	}
}
