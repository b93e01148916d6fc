/*
 * Stand-in for the app's content server, which is not here. It serves from the data files under
 * stubs/data (channels.txt, items.txt, users.properties) and computes each answer from the request:
 * channel pages (10 items a page), the content center's channels, cloud subscriptions per user,
 * sign-in and cover images. Its address is the setting "superlib.server" (as WebInterfaces.SERVER).
 */
package com.gartetor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class ContentServer implements HttpHandler {
	public static final String BASE = System.getProperty("superlib.server", "http://localhost:18080");
	private static final Path DATA = Paths.get("stubs/data");
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static boolean started;

	/** One line of channels.txt. */
	private static class Channel {
		String cataId, category, uuid, name, body;
		int type, count;
		LocalDateTime newest;
		List<String> titles = new ArrayList<>();
	}

	private final Map<String, Channel> channels = new LinkedHashMap<>();
	private final Properties users = new Properties();
	/** user → (uuid → the subscription's JSON). */
	private final Map<String, Map<String, String>> cloud = new HashMap<>();

	public static synchronized void ensureStarted() {
		if (started) {
			return;
		}
		try {
			URI uri = URI.create(BASE);
			HttpServer server = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
			server.createContext("/", new ContentServer());
			server.start();
		} catch (BindException e) {
			System.err.println("ContentServer: " + BASE + " already in use: " + e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
	}

	private ContentServer() throws IOException {
		for (String[] f : rows("channels.txt")) {
			Channel c = new Channel();
			c.cataId = f[0];
			c.category = f[1];
			c.uuid = f[2];
			c.name = f[3];
			c.type = Integer.parseInt(f[4]);
			c.count = Integer.parseInt(f[5]);
			c.newest = LocalDateTime.parse(f[6], TIME);
			c.body = f[7];
			channels.put(c.uuid, c);
		}
		for (String[] f : rows("items.txt")) {
			channels.get(f[0]).titles.add(f[1]);
		}
		try (Reader r = Files.newBufferedReader(DATA.resolve("users.properties"))) {
			users.load(r);
		}
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DATA.resolve(file))) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\|"));
			}
		}
		return rows;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String path = ex.getRequestURI().getPath();
		String json;
		if (path.equals("/rss/list") || path.equals("/np/list")) {
			json = page(channels.get(q.get("uuid")), q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1);
		} else if (path.equals("/center/channels")) {
			json = center();
		} else if (path.equals("/cloud/add")) {
			cloud.computeIfAbsent(q.getOrDefault("user", ""), u -> new LinkedHashMap<>()).put(q.get("uuid"),
					"{\"cataId\":" + s(q.get("cataId")) + ",\"uuid\":" + s(q.get("uuid")) + ",\"channel\":"
							+ s(q.get("channel")) + ",\"resourceType\":" + q.getOrDefault("resourceType", "0") + "}");
			json = "{\"result\":1}";
		} else if (path.equals("/cloud/list")) {
			json = "{\"channels\":["
					+ String.join(",", cloud.getOrDefault(q.getOrDefault("user", ""), Map.of()).values()) + "]}";
		} else if (path.equals("/login")) {
			String pwd = users.getProperty(q.getOrDefault("uname", ""));
			json = pwd != null && pwd.equals(q.get("pwd")) ? "{\"result\":1,\"username\":" + s(q.get("uname")) + "}"
					: "{\"result\":0,\"msg\":\"用户名或密码错误\"}";
		} else if (path.equals("/cover")) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((q.getOrDefault("id", "").hashCode() & 0xff) / 255f, 0.5f, 0.9f);
			for (int i = 0; i < 256; i++) {
				img.setRGB(i % 16, i / 16, rgb);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
			return;
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Items are numbered from 1, newest first, each an hour older; a newspaper's section holds 5. */
	private String page(Channel c, int page) {
		if (c == null) {
			return "{\"count\":0,\"totalPage\":0,\"pubDate\":\"\",\"items\":[]}";
		}
		List<String> items = new ArrayList<>();
		for (int n = (page - 1) * PAGE_SIZE + 1; n <= Math.min(page * PAGE_SIZE, c.count); n++) {
			String id = c.uuid + "-" + n;
			String title = String.format(c.titles.get((n - 1) % c.titles.size()), n);
			items.add("{\"id\":" + s(id) + ",\"title\":" + s(title) + ",\"pubDate\":"
					+ s(c.newest.minusHours(n - 1).format(TIME))
					+ ",\"cover\":" + s(BASE + "/cover?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8))
					+ ",\"content\":" + s(title + "\n" + c.body) + ",\"reVersion\":"
					+ s(c.type == 2 ? "第" + ((n - 1) / 5 + 1) + "版" : "") + "}");
		}
		return "{\"count\":" + items.size() + ",\"totalPage\":" + (c.count + PAGE_SIZE - 1) / PAGE_SIZE
				+ ",\"pubDate\":" + s(c.newest.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))) + ",\"items\":["
				+ String.join(",", items) + "]}";
	}

	private String center() {
		Map<String, List<String>> byCata = new LinkedHashMap<>();
		for (Channel c : channels.values()) {
			String url = c.type == 2 ? BASE + "/np/list?uuid=" + c.uuid + "&page=1&classify="
					: BASE + "/rss/list?uuid=" + c.uuid + "&page=1";
			byCata.computeIfAbsent("{\"cataId\":" + s(c.cataId) + ",\"name\":" + s(c.category), k -> new ArrayList<>())
					.add("{\"uuid\":" + s(c.uuid) + ",\"channel\":" + s(c.name) + ",\"resourceType\":" + c.type
							+ ",\"url\":" + s(url) + "}");
		}
		List<String> cats = new ArrayList<>();
		byCata.forEach((cata, list) -> cats.add(cata + ",\"channels\":[" + String.join(",", list) + "]}"));
		return "{\"categories\":[" + String.join(",", cats) + "]}";
	}

	/** A JSON string literal (null as ""). */
	private static String s(String v) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : (v == null ? "" : v).toCharArray()) {
			b.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : ch == '"' || ch == '\\' ? "\\" + ch : ch);
		}
		return b.append('"').toString();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
