/*
 * Stand-in server (see StubServer): the category index, article lists by category, counsellor and
 * key, reading, likes, favourites, subscriptions and the search.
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
		s.on("res/newsIndex", call -> {
			JsonObject data = new JsonObject();
			JsonArray top = new JsonArray();
			for (JsonObject t : st.rows("news_top_imgs")) {
				JsonObject img = new JsonObject();
				img.addProperty("img", call.link(t.get("img").getAsString()));
				img.addProperty("target", call.link(t.get("target").getAsString()));
				top.add(img);
			}
			data.add("top_img_list", top);
			for (String kind : new String[] { "article", "audio", "test", "tool" }) {
				JsonArray list = new JsonArray();
				for (JsonObject c : st.rows("categories")) {
					if (c.get("kind").getAsString().equals(kind)) {
						JsonObject cat = new JsonObject();
						cat.addProperty("id", c.get("id").getAsString());
						cat.addProperty("title", c.get("title").getAsString());
						cat.addProperty("url", call.link(c.get("url").getAsString()));
						cat.addProperty("img", call.link(c.get("img").getAsString()));
						list.add(cat);
					}
				}
				data.add(kind + "_category", list);
			}
			return data;
		});
		s.on("user/readNews", call -> {
			JsonObject n = article(st, call);
			n.addProperty("views", n.get("views").getAsInt() + 1);
			String user = call.get("user_id");
			String news = call.get("news_id");
			JsonObject data = new JsonObject();
			data.addProperty("fav", st.has("favs", "user_id", user, "news_id", news) ? 1 : 0);
			data.addProperty("like", st.has("likes", "user_id", user, "news_id", news) ? 1 : 0);
			data.addProperty("total_favs", count(st, "favs", news));
			data.addProperty("total_likes", count(st, "likes", news));
			return data;
		});
		s.on("user/like", call -> {
			JsonObject n = article(st, call);
			mark(st, call, "likes", "news_id", call.get("news_id"), call.get("is_like"));
			n.addProperty("likes", count(st, "likes", call.get("news_id")));
			return null;
		});
		s.on("user/fav", call -> {
			article(st, call);
			mark(st, call, "favs", "news_id", call.get("news_id"), call.get("is_fav"));
			return null;
		});
		s.on("user/read", call -> {
			article(st, call);
			long cost = call.id("cost_time");
			for (JsonObject r : st.rows("reading")) {
				if (r.get("user_id").getAsString().equals(call.get("user_id")) && r.get("news_id").getAsString().equals(call.get("news_id"))) {
					r.addProperty("cost_time", r.get("cost_time").getAsLong() + cost);
					return null;
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("user_id", call.id("user_id"));
			r.addProperty("news_id", call.id("news_id"));
			r.addProperty("cost_time", cost);
			st.table("reading").add(r);
			return null;
		});
		s.on("user/sub", call -> {
			if (st.find("categories", "id", call.get("category_id")) == null) {
				throw new StubServer.Failure("分类不存在");
			}
			mark(st, call, "subs", "category_id", call.get("category_id"), call.get("is_sub"));
			return null;
		});
		s.on("res/search", call -> {
			String key = call.get("key").toLowerCase();
			JsonArray doctors = new JsonArray();
			List<JsonObject> found = new ArrayList<>();
			if (!key.isEmpty()) {
				for (JsonObject d : st.rows("doctors")) {
					if ((d.get("name").getAsString() + " " + d.get("tags").getAsString()).toLowerCase().contains(key)) {
						JsonObject doctor = new JsonObject();
						for (String field : new String[] { "id", "name", "tags", "level", "is_star" }) {
							doctor.add(field, d.get(field));
						}
						doctor.addProperty("img_url", call.link(d.get("img_url").getAsString()));
						doctors.add(doctor);
					}
				}
				for (JsonObject n : st.rows("news")) {
					if (mentions(n, key)) {
						found.add(n);
					}
				}
			}
			newestFirst(found);
			JsonObject data = new JsonObject();
			data.add("doctor_list", doctors);
			data.add("news_list", news(call, call.page(found)));
			return data;
		});
	}

	/** The article that news_id names. */
	static JsonObject article(State st, StubServer.Call call) throws StubServer.Failure {
		JsonObject n = st.find("news", "id", call.get("news_id"));
		if (n == null) {
			throw new StubServer.Failure("资讯不存在");
		}
		return n;
	}

	/** How many rows of the table (likes or favs) name the article. */
	static int count(State st, String table, String news) {
		int count = 0;
		for (JsonObject r : st.rows(table)) {
			count += r.get("news_id").getAsString().equals(news) ? 1 : 0;
		}
		return count;
	}

	/** "Y" adds the user's row for the value to the table, "N" removes it. */
	static void mark(State st, StubServer.Call call, String table, String field, String value, String flag) throws StubServer.Failure {
		String user = call.get("user_id");
		boolean has = st.has(table, "user_id", user, field, value);
		if ("Y".equals(flag) && !has) {
			JsonObject r = new JsonObject();
			r.addProperty("user_id", call.id("user_id"));
			r.addProperty(field, Long.parseLong(value));
			st.table(table).add(r);
		} else if ("N".equals(flag) && has) {
			JsonArray rows = st.table(table);
			for (int i = 0; i < rows.size(); i++) {
				JsonObject r = rows.get(i).getAsJsonObject();
				if (r.get("user_id").getAsString().equals(user) && r.get(field).getAsString().equals(value)) {
					rows.remove(i);
					break;
				}
			}
		}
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
