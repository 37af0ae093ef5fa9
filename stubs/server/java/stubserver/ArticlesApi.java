/*
 * Stand-in server (see StubServer): article lists by category, counsellor and key.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ArticlesApi {

	static void register(StubServer s) {
		State st = s.state;
		s.on("res/newsList", call -> {
			String key = call.get("key");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject n : st.rows("news")) {
				boolean inCategory = call.get("type_id").isEmpty() || n.get("category_id").getAsString().equals(call.get("type_id"));
				boolean byDoctor = call.get("doctor_id").isEmpty() || n.get("doctor_id").getAsString().equals(call.get("doctor_id"));
				if (inCategory && byDoctor && (key.isEmpty() || mentions(n, key))) {
					found.add(n);
				}
			}
			newestFirst(found);
			JsonObject data = new JsonObject();
			data.add("news", news(call, call.page(found)));
			data.addProperty("sub", st.has("subs", "user_id", call.get("user_id"), "category_id", call.get("type_id")) ? 1 : 0);
			return data;
		});
	}

	static boolean mentions(JsonObject n, String key) {
		for (String field : new String[] { "title", "summary", "content", "tags" }) {
			if (n.get(field).getAsString().toLowerCase().contains(key.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	static void newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
	}

	/** Articles as NewsBean reads them, with their links made absolute. */
	static JsonArray news(StubServer.Call call, List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject n : rows) {
			JsonObject a = n.deepCopy();
			a.addProperty("img", call.link(n.get("img").getAsString()));
			a.addProperty("share_url", call.link(n.get("share_url").getAsString()));
			out.add(a);
		}
		return out;
	}
}
