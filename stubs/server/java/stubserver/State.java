/*
 * Stand-in server's state (see StubServer): the seed's tables as JSON objects, kept in memory and
 * changed by the endpoints; the images it serves.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

	public final JsonObject db;
	private final Map<String, byte[]> uploads = new HashMap<>();

	public State(JsonObject db) {
		this.db = db;
	}

	public static State fromSeed() throws IOException {
		try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
			return new State(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		}
	}

	/** A table of the seed, made empty when the seed has none. */
	public JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	public List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(table)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	/** The rows whose field has the value. */
	public List<JsonObject> rows(String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field has the value, or null. */
	public JsonObject find(String table, String field, String value) {
		List<JsonObject> rows = rows(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** One more than the largest id of the table. */
	public long nextId(String table) {
		long max = 0;
		for (JsonObject row : rows(table)) {
			max = Math.max(max, row.get("id").getAsLong());
		}
		return max + 1;
	}

	/** Adds an entry to the user's archive timeline, dated now. */
	public void event(long userId, String title) {
		JsonObject e = new JsonObject();
		e.addProperty("id", nextId("timeline"));
		e.addProperty("user_id", userId);
		e.addProperty("date", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
		e.addProperty("title", title);
		table("timeline").add(e);
	}

	/**
	 * Adds a notice, dated now (yyyyMMddHH), for one user ("user", its id), a company ("company", its id) or
	 * everyone ("all", "").
	 */
	public void notice(String scope, String target, int type, String title, String content) {
		JsonObject n = new JsonObject();
		n.addProperty("id", nextId("notices"));
		n.addProperty("scope", scope);
		n.addProperty("target", target);
		n.addProperty("noti_type", type);
		n.addProperty("time", Long.parseLong(new SimpleDateFormat("yyyyMMddHH").format(new Date())));
		n.addProperty("title", title);
		n.addProperty("content", content);
		table("notices").add(n);
	}

	/** Whether the table has a row with both fields at these values. */
	public boolean has(String table, String field1, String value1, String field2, String value2) {
		for (JsonObject row : rows(table)) {
			if (row.get(field1).getAsString().equals(value1) && row.get(field2).getAsString().equals(value2)) {
				return true;
			}
		}
		return false;
	}

	public JsonObject config() {
		return db.getAsJsonObject("config");
	}

	/** Keeps an uploaded file, served as /static/NAME. */
	public void put(String name, byte[] file) {
		uploads.put(name, file);
	}

	/** A served image: an upload, or one of the seed's files. */
	public byte[] file(String name) throws IOException {
		if (uploads.containsKey(name)) {
			return uploads.get(name);
		}
		try (InputStream in = State.class.getResourceAsStream("/static/" + name)) {
			return in == null ? null : StubServer.readAll(in);
		}
	}
}
