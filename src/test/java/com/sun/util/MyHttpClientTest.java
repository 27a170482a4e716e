/*
 * Runs a local HttpServer on a free port and checks MyHttpClient's static text and stream fetches,
 * both direct and through a proxy, and its instance execute. The server serves GBK text, UTF-8
 * text, an echo of the referer header, and a redirect to /text, with 404 for anything else. The
 * server starts in setUp and stops in tearDown, so each test gets its own port and base address.
 */
package com.sun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jaldezo.yinghan.AppRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@RunWith(AppRunner.class)
public class MyHttpClientTest {
	HttpServer server;
	String base;
	int port;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks the system for any free port; the real one is read back after the server
		// starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = "";
			// Each path below sets the status, charset and body; unmatched paths keep the empty
			// body and get 404.
			int code = 200;
			Charset charset = StandardCharsets.UTF_8;
			if (path.equals("/gbk")) {
				charset = Charset.forName("GBK");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=gbk");
				body = "第一行";
			} else if (path.equals("/text")) {
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				body = "第一行\nsecond\n\nafter a blank line\n";
			} else if (path.equals("/echo")) {
				// Echoes the request's referer, or "null" when none was sent, so a test can see
				// which header arrived.
				body = String.valueOf(exchange.getRequestHeaders().getFirst("referer"));
			} else if (path.equals("/redirect")) {
				// Points back at /text on this server, so a client that follows redirects ends up
				// with the text body.
				exchange.getResponseHeaders().set("Location", base + "/text");
				code = 302;
			} else {
				code = 404;
			}
			byte[] bytes = body.getBytes(charset);
			// A length of -1 tells HttpServer there is no body, while 0 would mean chunked
			// encoding. Empty replies such as the redirect and the 404 therefore send -1.
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		port = server.getAddress().getPort();
		base = "http://127.0.0.1:" + port;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Reads the whole body as UTF-8 and closes the stream.
	 */
	private static String read(HttpURLConnection connection) throws Exception {
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void textIsReadWholeDirectOrThroughAProxyInTheHeadersCharset() throws Exception {
		// With a proxy host and port, the request reaches the local server whatever host the URL
		// names. The text comes back whole, blank line included. The GBK body is decoded by the
		// header's charset and comes back with a trailing newline.
		assertEquals("第一行\nsecond\n\nafter a blank line\n", MyHttpClient.getRespString(base + "/text"));
		assertEquals("第一行\nsecond\n\nafter a blank line\n", MyHttpClient.getRespString("http://dict.invalid/text", "127.0.0.1", port));
		assertEquals("第一行\n", MyHttpClient.getRespString("http://dict.invalid/gbk", "127.0.0.1", port));
		// A 404 on the text fetch throws FileNotFoundException rather than returning text.
		try {
			MyHttpClient.getRespString(base + "/missing");
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void streamsCarryTheRefererFollowRedirectsAndGiveNullOtherwise() throws Exception {
		// getRespInputStream sends its second argument as the referer, follows the redirect, and
		// gives null for a 404. getRespInputStreamWithReference does the same with proxy host and
		// port before the referer. There, a null or empty host connects directly.
		assertEquals("http://ref/", read(MyHttpClient.getRespInputStream(base + "/echo", "http://ref/", 0)));
		assertEquals("第一行\nsecond\n\nafter a blank line\n", read(MyHttpClient.getRespInputStream(base + "/redirect", null, 0)));
		assertNull(MyHttpClient.getRespInputStream(base + "/missing", null, 0));

		assertEquals("http://ref/", read(MyHttpClient.getRespInputStreamWithReference("http://dict.invalid/echo", "127.0.0.1", port, "http://ref/")));
		assertEquals("第一行\nsecond\n\nafter a blank line\n", read(MyHttpClient.getRespInputStreamWithReference(base + "/redirect", null, 0, null)));
		assertNull(MyHttpClient.getRespInputStreamWithReference(base + "/missing", "", 0, null));
	}

	@Test
	public void executeSendsAGetThroughTheClientAndGivesTheStatus() throws Exception {
		// execute returns the status code. It gives 200 for text, 404 for a missing path and 200
		// after following the redirect. Once the server is stopped and the connection fails, it
		// gives -1.
		MyHttpClient client = new MyHttpClient(RuntimeEnvironment.getApplication());
		assertEquals(200, client.execute(base + "/text"));
		assertEquals(404, client.execute(base + "/missing"));
		assertEquals(200, client.execute(base + "/redirect"));
		server.stop(0);
		assertEquals(-1, client.execute(base + "/text"));
	}
}
