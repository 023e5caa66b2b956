/*
 * A stand-in for the score platform's server, the one GameAPI (com.Dradezo.api) talks to.
 * It answers GameAPI's calls under /index.php?s=/Game/<call>/<key>/<value>/... and serves
 * /download/<file>, on 127.0.0.1 only, from a small JSON data file that it rewrites after each
 * change: games (version, download file), each game's achievements and tools, users (password,
 * finished registration or not, friends, best score, achievements and tools per game), the activity
 * title, and the files to download (their text is the file). Ranks, the game's best and the new-best
 * answer are computed from the stored scores. Numbers in the file are whole numbers.
 *
 *   java stubs/platform/PlatformServer.java [port (0: any free one)] [datafile]
 *
 * The data file defaults to stubs/platform/run.json; one that does not exist yet starts as a copy
 * of the seed stubs/platform/data.json (paths from the repository root). Each request is logged.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PlatformServer {
	static Path file;
	static Map data;

	public static void main(String[] args) throws IOException {
		file = Paths.get(args.length > 1 ? args[1] : "stubs/platform/run.json");
		if (!Files.exists(file)) Files.copy(Paths.get("stubs/platform/data.json"), file);
		src = Files.readString(file, UTF_8);
		data = (Map) parse();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		s.createContext("/", PlatformServer::handle);
		s.start();
		System.out.println("platform stand-in on http://127.0.0.1:" + s.getAddress().getPort() + " data " + file.toAbsolutePath());
	}

	static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String p = uri.getPath(), q = uri.getRawQuery(), type = "application/json; charset=utf-8";
		Object f = p.startsWith("/download/") ? map(data, "files").get(p.substring(10)) : null;
		byte[] out;
		int code = 200;
		if (f != null) {
			out = ((String) f).getBytes(UTF_8);
			type = "application/vnd.android.package-archive";
		} else if (p.equals("/index.php") && q != null && q.startsWith("s=/Game/")) {
			String[] w = q.substring(8).split("/");
			Map<String, String> a = new HashMap<>();
			for (int i = 1; i + 1 < w.length; i += 2) a.put(w[i], URLDecoder.decode(w[i + 1], UTF_8));
			String r;
			try {
				r = str(answer(w[0], a, ex.getRequestHeaders().getFirst("Host")), null);
			} catch (RuntimeException e) {
				code = 400;
				r = "{\"error\":" + str(String.valueOf(e), null) + "}";
			}
			out = r.getBytes(UTF_8);
		} else {
			code = 404;
			out = "{}".getBytes(UTF_8);
		}
		System.out.println(uri + " -> " + code + " " + (f != null ? out.length + " bytes" : new String(out, UTF_8)));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** One call of GameAPI's: the answer to send back, after any change it makes is saved. */
	static Map answer(String call, Map<String, String> a, String host) throws IOException {
		Map r = new LinkedHashMap(), u = null, g = map(data, "games");
		String gid = a.get("gid");
		for (Object o : list(data, "users"))
			if (String.valueOf(((Map) o).get("id")).equals(a.get("uid")) || ((Map) o).get("name").equals(a.get("name"))) u = (Map) o;
		if (a.containsKey("uid") && u == null || gid != null && !g.containsKey(gid)) call = "unknown";
		switch (call) {
		case "loginZD":
			int rc = u == null || !u.get("passwd").equals(a.get("passwd")) ? 0 : Boolean.TRUE.equals(u.get("registered")) ? 1 : 2;
			r.put("returnCode", rc);
			if (rc == 1) r.put("returnList", Map.of("id", u.get("id"), "name", u.get("name"), "sex", u.get("sex"), "iconpath", u.get("iconpath")));
			return r;
		case "getGameInfo":
			r.put("state", 1);
			r.put("maxPoint", top(gid));
			r.put("achiList", list(map(data, "achieves"), gid));
			r.put("toolList", list(map(data, "tools"), gid));
			return r;
		case "getUserGinfo":
			ranks(u, gid, r);
			List al = new ArrayList(), tl = new ArrayList();
			for (Object id : list(map(u, "achieves"), gid)) al.add(Map.of("aid", id));
			for (Object t : list(map(data, "tools"), gid)) {
				Object n = map(u, "tools").get(String.valueOf(((Map) t).get("id")));
				if (num(n) > 0) tl.add(Map.of("tid", ((Map) t).get("id"), "number", n));
			}
			r.put("achiList", al);
			r.put("toolList", tl);
			return r;
		case "uploadPoint":
			int point = Integer.parseInt(a.get("point"));
			boolean best = point > num(map(u, "scores").get(gid));
			if (best) {
				map(u, "scores").put(gid, (long) point);
				save();
			}
			r.put("state", best ? 1 : 2);
			ranks(u, gid, r);
			return r;
		case "uploadAchieve":
			List held = list(map(u, "achieves"), gid);
			for (String id : a.get("achieve").split(","))
				for (Object x : list(map(data, "achieves"), gid))
					if (String.valueOf(((Map) x).get("id")).equals(id) && !held.contains(((Map) x).get("id"))) held.add(((Map) x).get("id"));
			save();
			r.put("state", 1);
			return r;
		case "getNearFriends":
			List<Map> over = new ArrayList<>();
			for (Object o : list(data, "users")) {
				Object s = map((Map) o, "scores").get(gid);
				if (list(u, "friends").contains(((Map) o).get("id")) && s != null && num(s) < Integer.parseInt(a.get("point")) && num(s) >= num(map(u, "scores").get(gid))) over.add((Map) o);
			}
			over.sort((x, y) -> num(map(y, "scores").get(gid)) - num(map(x, "scores").get(gid)));
			List names = new ArrayList();
			for (Map o : over) names.add(o.get("name"));
			r.put("overrideList", names);
			return r;
		case "getActivityInfo":
			r.put("title", data.get("activity"));
			return r;
		case "getShareStr":
			int n = 0;
			for (Object l : map(u, "achieves").values()) n += ((List) l).size();
			r.put("share", u.get("name") + "," + list(u, "friends").size() + "," + map(u, "scores").size() + "," + n);
			return r;
		case "setDownGame":
			if (!list(u, "games").contains(Long.valueOf(gid))) list(u, "games").add(Long.valueOf(gid));
			save();
			r.put("state", 1);
			return r;
		case "getNewVersion":
			Object df = map(g, gid).get("file");
			r.put("version", map(g, gid).get("version"));
			r.put("path", "http://" + host + "/download/" + df);
			r.put("size", ((String) map(data, "files").get(df)).getBytes(UTF_8).length);
			return r;
		case "getToolState":
			r.put("number", num(map(u, "tools").get(a.get("tid"))));
			return r;
		}
		r.put("state", 0);
		return r;
	}

	/** The user's best in the game, ranked among all users and among the user's friends (0: no score yet). */
	static void ranks(Map u, String gid, Map r) {
		Object mine = map(u, "scores").get(gid);
		int all = 1, fri = 1;
		for (Object o : list(data, "users"))
			if (num(map((Map) o, "scores").get(gid)) > num(mine)) {
				all++;
				if (list(u, "friends").contains(((Map) o).get("id"))) fri++;
			}
		r.put("point", num(mine));
		r.put("allRank", mine == null ? 0 : all);
		r.put("friRank", mine == null ? 0 : fri);
		r.put("maxPoint", top(gid));
	}

	static int top(String gid) {
		int t = 0;
		for (Object o : list(data, "users")) t = Math.max(t, num(map((Map) o, "scores").get(gid)));
		return t;
	}

	static Map map(Map m, Object k) { return (Map) m.computeIfAbsent(k, x -> new LinkedHashMap()); }
	static List list(Map m, Object k) { return (List) m.computeIfAbsent(k, x -> new ArrayList()); }
	static int num(Object o) { return o == null ? 0 : ((Number) o).intValue(); }

	static void save() throws IOException {
		Files.writeString(file, str(data, "") + "\n", UTF_8);
	}

	// JSON: objects, arrays, strings, whole numbers, true, false, null
	static String src;
	static int pos;

	static Object parse() {
		while (Character.isWhitespace(src.charAt(pos))) pos++;
		char c = src.charAt(pos);
		if (c == '{' || c == '[') {
			Map m = new LinkedHashMap();
			List l = new ArrayList();
			while (src.charAt(pos) != (c == '{' ? '}' : ']')) {
				pos++;
				while (Character.isWhitespace(src.charAt(pos))) pos++;
				if (src.charAt(pos) == '}' || src.charAt(pos) == ']') break;
				Object v = parse();
				if (c == '{') {
					pos = src.indexOf(':', pos) + 1;
					m.put(v, parse());
				} else l.add(v);
				while (Character.isWhitespace(src.charAt(pos))) pos++;
			}
			pos++;
			return c == '{' ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			while ((c = src.charAt(++pos)) != '"') {
				if (c == '\\') {
					c = src.charAt(++pos);
					if (c == 'u') {
						c = (char) Integer.parseInt(src.substring(pos + 1, pos + 5), 16);
						pos += 4;
					} else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
				b.append(c);
			}
			pos++;
			return b.toString();
		}
		int s = pos;
		while (",}] \t\r\n".indexOf(src.charAt(pos)) < 0) pos++;
		String w = src.substring(s, pos);
		return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w) : (Object) Long.valueOf(w);
	}

	/** ind: the indent of a value laid out over lines (the first three levels), null: on one line. */
	static String str(Object o, String ind) {
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return b.append('"').toString();
		}
		if (!(o instanceof Map || o instanceof List)) return String.valueOf(o);
		boolean isMap = o instanceof Map;
		String in = ind == null || ind.length() > 2 ? null : ind + "\t";
		StringBuilder b = new StringBuilder(isMap ? "{" : "[");
		int i = 0;
		for (Object e : isMap ? ((Map) o).entrySet() : (List) o) {
			b.append(i++ > 0 ? "," : "").append(in != null ? "\n" + in : "");
			b.append(isMap ? str(((Map.Entry) e).getKey(), null) + ":" + str(((Map.Entry) e).getValue(), in) : str(e, in));
		}
		if (in != null && i > 0) b.append("\n" + ind);
		return b.append(isMap ? '}' : ']').toString();
	}
}
