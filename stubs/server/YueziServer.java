/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the JDK's
 * HTTP server. Accounts live in memory (new ones are 普通会员, "0"; nothing that the app sends makes one VIP),
 * recommended names come from stubs/names.txt or addName, and the open-VIP tag is this server's own setting.
 * Alone: java stubs/server/YueziServer.java PORT [OPENTAG], then point the app at it with
 * -Dyuezi.server=http://127.0.0.1:PORT/ . The tests start it in-process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class YueziServer {
	private static final Pattern PAIR = Pattern.compile(
			"\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))");
	private final HttpServer server;
	/** 会员名 → {密码, 会员类型} */
	private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
	private final List<String[]> names = new CopyOnWriteArrayList<>();
	private volatile String opentag = "0";

	public YueziServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/json/yuezilogin.ashx", e -> reply(e, login(json(e))));
		server.createContext("/json/changepwyz.ashx", e -> reply(e, changePw(json(e))));
		server.createContext("/json/yzzxuser.ashx", e -> reply(e, accounts.remove(userID(e)) != null ? "1" : "0"));
		server.createContext("/order/yzopen.html", e -> reply(e, opentag));
		server.createContext("/json/JpList.aspx", e -> reply(e, jpList()));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		YueziServer s = new YueziServer(Integer.parseInt(args[0]));
		if (args.length > 1) {
			s.setOpenTag(args[1]);
		}
		for (String line : Files.readAllLines(Path.of("stubs/names.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 3) {
				s.addName(f[0], f[1], f[2]);
			}
		}
		System.out.println("listening on " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The purchase that this server stands in for: only a test's own call makes an account VIP. */
	public void setVip(String name) {
		accounts.get(name)[1] = "1";
	}

	public void setOpenTag(String tag) {
		opentag = tag;
	}

	public void addName(String name, String wuxing, String point) {
		names.add(new String[] { name, wuxing, point });
	}

	private String login(Map<String, String> p) {
		String name = p.get("userName");
		String[] account = accounts.get(name);
		if ("1".equals(p.get("loginReg"))) {
			return accounts.putIfAbsent(name, new String[] { p.get("userPwd"), "0" }) == null
					? "{\"Success\":10}" : "{\"Success\":0}";
		}
		if ("0".equals(p.get("loginReg")) && account != null && account[0].equals(p.get("userPwd"))) {
			return "{\"Success\":1,\"SessionID\":\"" + account[1] + "\"}";
		}
		return "{\"Success\":0}";
	}

	private String changePw(Map<String, String> p) {
		String[] account = accounts.get(p.get("userName"));
		if (account == null) {
			return "0";
		}
		account[0] = p.get("userPwd");
		return "1";
	}

	private String jpList() {
		StringBuilder sb = new StringBuilder("[");
		for (String[] n : names) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"ItemName\":\"").append(escape(n[0]))
					.append("\",\"wuxing\":\"").append(escape(n[1])).append("\",\"Point\":").append(n[2]).append('}');
		}
		return sb.append(']').toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** The flat JSON object that the app posts: each key to its string or number. */
	private static Map<String, String> json(HttpExchange e) throws IOException {
		Map<String, String> map = new HashMap<>();
		Matcher m = PAIR.matcher(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (m.find()) {
			map.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
		}
		return map;
	}

	private static String unescape(String s) {
		Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String c = m.group(1);
			String r = c.length() == 5 ? String.valueOf((char) Integer.parseInt(c.substring(1), 16))
					: c.equals("n") ? "\n" : c.equals("t") ? "\t" : c.equals("r") ? "\r" : c;
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		return m.appendTail(sb).toString();
	}

	private static String userID(HttpExchange e) {
		String q = e.getRequestURI().getRawQuery();
		for (String pair : (q == null ? "" : q).split("&")) {
			if (pair.startsWith("userID=")) {
				return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** Answers in UTF-8, gzipped when the client asks for it, as the app's client does. */
	private static void reply(HttpExchange e, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		String accept = e.getRequestHeaders().getFirst("Accept-Encoding");
		boolean gzip = accept != null && accept.contains("gzip");
		e.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		if (gzip) {
			e.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		e.sendResponseHeaders(200, 0);
		try (OutputStream out = gzip ? new GZIPOutputStream(e.getResponseBody()) : e.getResponseBody()) {
			out.write(bytes);
		}
	}
}
