package com.jaldezo.yinghan;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the online dictionary at OnLineSearchActivity.url, which can't be reached from
 * here: a small HTTP server on 127.0.0.1 that answers ?w=WORD from stubs/run/words.txt (word, part
 * of speech, meaning, example, its translation, tab-separated) with the XML elements key, pos,
 * acceptation, orig and trans; an unknown word gets only its key. Starting it points the JVM's
 * http.proxyHost and http.proxyPort at it, so the app's request for its own address comes here.
 */
public class DictServer {
	private final HttpServer server;

	public DictServer() throws IOException {
		Map<String, String[]> words = new HashMap<String, String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/run/words.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			words.put(fields[0], fields);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String word = "";
			for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
				if (param.startsWith("w="))
					word = URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8);
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dict>\n<key>")
					.append(word).append("</key>\n");
			String[] f = words.get(word);
			if (f != null) {
				xml.append("<pos>").append(f[1]).append("</pos>\n<acceptation>").append(f[2])
						.append("</acceptation>\n<sent>\n<orig>").append(f[3]).append("</orig>\n<trans>")
						.append(f[4]).append("</trans>\n</sent>\n");
			}
			byte[] body = xml.append("</dict>\n").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
