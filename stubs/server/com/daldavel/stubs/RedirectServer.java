/*
 * Stand-in for the game's redirect server (GET /game/witchwars/redirect.php), which is not in this
 * tree. It answers from the request, as JSON:
 *   no uid                          -> result 300 with a message;
 *   ver older than the server's one -> result 200 with an update message;
 *   otherwise                       -> result 100 with the game server's ip and port.
 * It listens on this machine only (127.0.0.1); stubs/hosts points the game's host name here.
 */
package com.daldavel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RedirectServer implements AutoCloseable {

	private final HttpServer mServer;
	private final String mVersion;
	private final String mGameIp;
	private final int mGamePort;

	public RedirectServer(int port, String version, String gameIp, int gamePort) throws IOException {
		mVersion = version;
		mGameIp = gameIp;
		mGamePort = gamePort;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/game/witchwars/redirect.php", this::answer);
		mServer.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String uid = query.getOrDefault("uid", "");
		String body;
		if (uid.isEmpty()) {
			body = "{\"result\":300,\"resultmsg\":\"No user id.\"}";
		} else if (compareVersions(query.getOrDefault("ver", ""), mVersion) < 0) {
			body = "{\"result\":200,\"resultmsg\":\"Please update the game to " + mVersion + ".\"}";
		} else {
			body = "{\"result\":100,\"resultmsg\":\"OK\",\"ip\":\"" + mGameIp + "\",\"port\":" + mGamePort + "}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/** Compares dotted versions number by number; a part that is missing or not a number counts as 0. */
	static int compareVersions(String a, String b) {
		String[] left = a.split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int difference = Integer.compare(part(left, i), part(right, i));
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int index) {
		try {
			return index < parts.length ? Integer.parseInt(parts[index]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void close() {
		mServer.stop(0);
	}
}
