/*
 * Stand-in server (see StubServer): the mood test's entries and its result, computed from the
 * answer: advice by the score's band, articles, counsellors and an exercise whose tags meet the
 * chosen status tags and theme (the band's own tags when none is chosen).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MindApi {

	static void register(StubServer s) {
		State st = s.state;
		s.on("res/testList", call -> {
			return StubServer.data("list", st.table("tests").deepCopy());
		});
		s.on("user/testSubmit", call -> {
			long uid = call.id("id");
			String answer = call.get("answer");
			if (answer.isEmpty()) {
				throw new StubServer.Failure("请先完成测试");
			}
			Map<String, String> parts = parts(answer);
			// Only scores up to 7 reach the status and theme steps: an answer without one takes the lowest band.
			int score = parts.containsKey("1") ? Integer.parseInt(parts.get("1").trim()) : 0;
			Set<String> keys = new LinkedHashSet<>();
			for (String tag : parts.getOrDefault("2", "").split(":")) {
				keys.add(word(tag));
			}
			String theme = word(parts.getOrDefault("3", ""));
			keys.add(theme);
			keys.remove("");
			JsonObject band = null;
			for (JsonObject b : st.rows("test_bands")) {
				if (band == null && score >= b.get("min").getAsInt()) {
					band = b;
				}
			}
			if (keys.isEmpty()) {
				keys.addAll(Arrays.asList(band.get("tags").getAsString().split(":")));
			}

			List<JsonObject> news = new ArrayList<>();
			for (JsonObject n : st.rows("news")) {
				if (meets(n, keys)) {
					news.add(n);
				}
			}
			ArticlesApi.newestFirst(news);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject d : st.rows("doctors")) {
				if (meets(d, keys)) {
					found.add(d);
				}
			}
			found.sort((a, b) -> b.get("is_star").getAsInt() - a.get("is_star").getAsInt());
			JsonArray doctors = new JsonArray();
			for (JsonObject d : found) {
				JsonObject doc = new JsonObject();
				for (String field : new String[] { "id", "name", "tags", "level", "is_star" }) {
					doc.add(field, d.get(field));
				}
				doc.addProperty("img_url", call.link(d.get("img_url").getAsString()));
				doctors.add(doc);
			}
			JsonObject exercise = st.rows("exercises").get(0);
			for (JsonObject e : st.rows("exercises")) {
				if (meets(e, keys)) {
					exercise = e;
					break;
				}
			}
			JsonObject exe = exercise.deepCopy();
			exe.remove("tags");
			exe.addProperty("img", call.link(exercise.get("img").getAsString()));
			JsonArray exercises = new JsonArray();
			exercises.add(exe);

			JsonObject result = new JsonObject();
			result.addProperty("id", st.nextId("test_results"));
			result.addProperty("user_id", uid);
			result.addProperty("answer", answer);
			result.addProperty("score", score);
			result.addProperty("keys", String.join(":", keys));
			st.table("test_results").add(result);
			st.event(uid, "心情测试" + (parts.containsKey("1") ? " " + score + " 分" : "") + (theme.isEmpty() ? "" : " · " + theme));

			JsonObject data = new JsonObject();
			data.addProperty("title", band.get("title").getAsString());
			data.addProperty("advice", band.get("advice").getAsString());
			data.addProperty("img", call.link(band.get("img").getAsString()));
			data.add("news", ArticlesApi.news(call, news.subList(0, Math.min(3, news.size()))));
			// the mood test reads the counsellors as "doctors", the quiz as "list"
			data.add("doctors", doctors);
			data.add("list", doctors);
			data.add("exercises", exercises);
			return data;
		});
	}

	/**
	 * The answer's parts by step ("1" score, "2" status tags, "3" theme), from a bare score "N", from
	 * "1-N,2-tagA:tagB,3-theme" or from the quiz's option ids "N:tag:theme".
	 */
	private static Map<String, String> parts(String answer) {
		Map<String, String> parts = new HashMap<>();
		if (answer.matches("\\d+")) {
			parts.put("1", answer);
		} else if (answer.contains("-")) {
			for (String part : answer.split(",")) {
				int dash = part.indexOf('-');
				if (dash > 0) {
					parts.put(part.substring(0, dash).trim(), part.substring(dash + 1));
				}
			}
		} else {
			String[] ids = answer.split(":");
			for (int i = 0; i < ids.length; i++) {
				parts.put(String.valueOf(i + 1), ids[i]);
			}
		}
		return parts;
	}

	/** A test option "tag-text" stands for its tag. */
	private static String word(String option) {
		return option.split("-")[0].trim();
	}

	private static boolean meets(JsonObject row, Set<String> keys) {
		for (String tag : row.get("tags").getAsString().split(":")) {
			if (keys.contains(tag)) {
				return true;
			}
		}
		return false;
	}
}
