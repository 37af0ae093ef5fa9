/*
 * Stand-in for the app's server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) whose state lives in memory, seeded from seed.json beside it. Each
 * endpoint that the app calls computes its answer from the request and that state, in the
 * envelope {"result":"success"|"failed","message":...,"data":...}, always with HTTP 200.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** One endpoint: the data of a success answer, or a Failure. */
	public interface Endpoint {
		Object answer(Call call) throws Failure;
	}

	/** Thrown by an endpoint to answer "failed" with its message. */
	public static class Failure extends Exception {
		public Failure(String message) {
			super(message);
		}
	}

	/** A request: its form fields, and the server's own address for links. */
	public static class Call {
		public final Map<String, String> params = new HashMap<>();
		/** The files of a multipart form, by field name. */
		public final Map<String, byte[]> files = new HashMap<>();
		public String base;
		/** A success answer's message, when an endpoint sets one. */
		public String message = "成功";

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		public long id(String name) throws Failure {
			try {
				return Long.parseLong(get(name));
			} catch (NumberFormatException e) {
				throw new Failure("参数错误: " + name);
			}
		}

		/** The rows of the page that the "page" (from 1) and "per_page" fields ask for; all without them. */
		public <T> List<T> page(List<T> rows) {
			int page = get("page").isEmpty() ? 1 : Integer.parseInt(get("page"));
			int size = get("per_page").isEmpty() ? rows.size() : Integer.parseInt(get("per_page"));
			int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
			return rows.subList(from, Math.min(rows.size(), from + size));
		}

		/** An absolute link for a path the server serves; links that are already absolute stay. */
		public String link(String path) {
			return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
		}
	}

	public final State state;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private HttpServer http;

	public StubServer(State state) {
		this.state = state;
		AccountApi.register(this);
		HomeApi.register(this);
		ArticlesApi.register(this);
		SettingsApi.register(this);
		BookingApi.register(this);
		MindApi.register(this);
		UserCentreApi.register(this);
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** A success answer's data of one field. */
	static JsonObject data(String field, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(field, value);
		return data;
	}

	/** Starts on the port; 0 takes a free one. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(State.fromSeed());
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address the app's BASE_URL takes, ending in "/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("static/")) {
				byte[] file = state.file(path.substring("static/".length()));
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, path.endsWith(".html") ? "text/html" : "image/png");
				return;
			}
			Call call = new Call();
			call.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			parseForm(ex.getRequestURI().getRawQuery(), call);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), call);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), call);
			}
			JsonObject envelope = new JsonObject();
			Endpoint endpoint = endpoints.get(path);
			synchronized (state) {
				if (endpoint == null) {
					envelope.addProperty("result", "failed");
					envelope.addProperty("message", "未知接口: " + path);
					envelope.add("data", null);
				} else {
					try {
						Object data = endpoint.answer(call);
						envelope.addProperty("result", "success");
						envelope.addProperty("message", call.message);
						envelope.add("data", gson.toJsonTree(data));
					} catch (Failure f) {
						envelope.addProperty("result", "failed");
						envelope.addProperty("message", f.getMessage());
						envelope.add("data", null);
					}
				}
			}
			send(ex, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private static void parseForm(String form, Call call) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			call.params.put(name, value);
		}
	}

	/** A multipart form's fields into params, its files (the parts with a filename) into files. */
	private static void parseMultipart(byte[] body, String boundary, Call call) {
		// ISO-8859-1 keeps one char per byte, so the files' bytes come back unchanged
		String form = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : form.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (!name.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				call.files.put(name.group(1), value);
			} else {
				call.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the server: `StubServer [port]`, 8080 by default. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server at " + server.baseUrl());
	}
}
