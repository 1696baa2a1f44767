// Stand-in for the app's feed and comment server, JDK only: serves the start info, headlines and
// paged article lists from a data folder, collects posted comments in memory and serves a placeholder image.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class FeedServer {
	private static final String JSON = "application/json; charset=utf-8";

	public static final List comments = Collections.synchronizedList(new ArrayList());

	public static void main(String[] args) throws IOException {
		File dataDir = new File(args.length > 0 ? args[0] : "stubs/server/data");
		start(dataDir);
		System.out.println("FeedServer on 127.0.0.1:80, data " + dataDir.getAbsolutePath());
	}

	public static HttpServer start(File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, dataDir);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", new byte[0]);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, File dataDir) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map query = parse(ex.getRequestURI().getRawQuery());
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
		if (path.equals("/start/")) {
			System.out.println("  x=" + query.get("x") + " y=" + query.get("y") + " imei=" + query.get("imei")
					+ " gps_x=" + query.get("gps_x") + " gps_y=" + query.get("gps_y"));
			sendFile(ex, new File(dataDir, "start.json"), JSON);
		} else if (path.equals("/News/") && "Up".equals(query.get("Show"))) {
			sendFile(ex, new File(dataDir, "up_" + query.get("Node") + ".json"), JSON);
		} else if (path.equals("/News/") && "List".equals(query.get("Show"))) {
			send(ex, 200, JSON, list(new File(dataDir, "list_" + query.get("Node") + ".json"),
					toInt(query.get("start")), toInt(query.get("pageSize"))).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/Comment/") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
			Map form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), comment = new HashMap();
			for (String key : new String[] { "imei", "Comment", "TextID" }) {
				comment.put(key, form.get(key));
			}
			comments.add(comment);
			System.out.println("  comment " + comment);
			send(ex, 200, "text/plain; charset=utf-8", "1".getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/")) {
			sendFile(ex, new File(dataDir, "placeholder.png"), "image/png");
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String list(File file, int start, int pageSize) throws IOException {
		List articles = new ArrayList();
		for (String line : file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.<String>of()) {
			String s = line.trim().replaceAll(",$", "").trim();
			if (s.startsWith("{")) {
				articles.add(s);
			}
		}
		int from = Math.max(0, Math.min(start, articles.size()));
		int to = Math.max(from, Math.min(from + Math.max(0, pageSize), articles.size()));
		return "[" + String.join(",", articles.subList(from, to)) + "]";
	}

	private static Map parse(String s) {
		Map map = new HashMap();
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static int toInt(Object s) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void sendFile(HttpExchange ex, File file, String type) throws IOException {
		if (file.isFile()) {
			send(ex, 200, type, Files.readAllBytes(file.toPath()));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
