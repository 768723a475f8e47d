/*
 * Points NetworkClient at an HttpServer on the loopback address that answers every request with a
 * chosen status and body plus a signature header. The test itself acts as the CoinDeltaListener,
 * and askAt polls until a callback has stored the reply. One good reply and four faults are
 * checked by ResultCode; the last fault uses a port whose server has already stopped.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin-delta call against a coin server on this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest implements CoinDeltaListener {
	/**
	 * The client and the server's signer share this key, so signing with any other key makes the
	 * signature check fail.
	 */
	private static final String KEY = "secret";
	private HttpServer server;
	/**
	 * The listener callbacks write this field and askAt polls it. It is reset to null before each
	 * request so a stale reply is not read.
	 */
	private Object reply;

	/**
	 * Both overloads store whatever the client delivers, and askAt casts it to ResponseHandler,
	 * the type on which getError is read.
	 */
	public void onResponse(ResponseHandler handler) {
		reply = handler;
	}

	public void onResponse(CoinDeltaResponse response) {
		reply = response;
	}

	/** The server answers every request with status and body, signed with key. */
	private ResponseHandler ask(int status, String body, String key) throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The signature covers the body including the trailing newline, exactly as written to
			// the response.
			String text = body + "\n";
			byte[] bytes = text.getBytes("UTF-8");
			exchange.getResponseHeaders().add("X-Sponsorpay-Response-Signature", SignatureUtil.sign(text, key));
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return askAt("http://127.0.0.1:" + server.getAddress().getPort() + "/coins");
	}

	private ResponseHandler askAt(String url) throws Exception {
		reply = null;
		new NetworkClient(url, KEY, this).requestCoinDelta("user 1", "t41");
		// Polls up to 500 times at 10 ms each, idling the main looper on every pass so a callback
		// posted to it can run.
		for (int i = 0; i < 500 && reply == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (ResponseHandler) reply;
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void aSignedReplyGivesTheDeltaAndEachFaultReachesTheErrorPath() throws Exception {
		CoinDeltaResponse good = (CoinDeltaResponse) ask(200, "{\"delta_of_coins\":25.5,\"latest_transaction_id\":\"t42\"}", KEY);
		assertEquals(ResultCode.NO_ERROR, good.getError());
		assertEquals(25.5, good.getCoinDelta(), 0);
		assertEquals("t42", good.getLatestTransactionId());
		stop();

		assertEquals(ResultCode.ERROR_INVALID_RESPONSE_SIGNATURE, ask(200, "{\"delta_of_coins\":1000}", "forged").getError());
		stop();
		assertEquals(ResultCode.SERVER_RETURNED_ERROR, ask(401, "{\"code\":\"ERROR_INVALID_UID\",\"message\":\"no such user\"}", KEY).getError());
		stop();
		assertEquals(ResultCode.ERROR_INVALID_RESPONSE, ask(200, "not json", KEY).getError());
		// The port of the last server is kept. Once that server stops, the same address has
		// nothing listening, which gives ERROR_NO_INTERNET_CONNECTION.
		int port = server.getAddress().getPort();
		stop();
		// Set to null so that the @After method does not stop this server a second time.
		server = null;
		assertEquals(ResultCode.ERROR_NO_INTERNET_CONNECTION, askAt("http://127.0.0.1:" + port + "/coins").getError());
	}
}
