/*
 * Stand-in server (see StubServer): the user centre: the user and its avatar, notices and their
 * read flags, favourites, the subscribed categories and their articles, the archive timeline.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UserCentreApi {

	static void register(StubServer s) {
		State st = s.state;
		s.on("user/user", call -> {
			return StubServer.data("user", AccountApi.user(call, AccountApi.user(st, call.id("id"))));
		});
		s.on("user/avatarUpload", call -> {
			JsonObject u = AccountApi.user(st, call.id("uid"));
			if (call.files.isEmpty()) {
				throw new StubServer.Failure("没有图片");
			}
			String name = "avatar/" + u.get("id").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
			st.put(name, call.files.values().iterator().next());
			u.addProperty("avatar", "static/" + name);
			JsonObject data = new JsonObject();
			data.addProperty("avatar", call.link("static/" + name));
			return data;
		});
		s.on("user/notice", call -> {
			String user = call.get("user_id");
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject n : st.rows("notices")) {
				String scope = n.get("scope").getAsString();
				String target = n.get("target").getAsString();
				if (scope.equals("all") || scope.equals("user") && target.equals(user)
						|| scope.equals("company") && target.equals(call.get("companyid"))) {
					mine.add(n);
				}
			}
			mine.sort((a, b) -> a.get("time").getAsLong() != b.get("time").getAsLong()
					? Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong())
					: Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
			JsonArray list = new JsonArray();
			for (JsonObject n : call.page(mine)) {
				JsonObject notice = new JsonObject();
				for (String field : new String[] { "id", "noti_type", "time", "title", "content" }) {
					notice.add(field, n.get(field));
				}
				notice.addProperty("is_read", st.has("notice_reads", "user_id", user, "notice_id", n.get("id").getAsString()) ? 1 : 0);
				list.add(notice);
			}
			return StubServer.data("list", list);
		});
		s.on("user/noticeUpdate", call -> {
			long user = call.id("user_id");
			for (String id : call.get("notice_id_list").split(":")) {
				if (st.find("notices", "id", id) != null && !st.has("notice_reads", "user_id", "" + user, "notice_id", id)) {
					JsonObject read = new JsonObject();
					read.addProperty("user_id", user);
					read.addProperty("notice_id", Long.parseLong(id));
					st.table("notice_reads").add(read);
				}
			}
			return null;
		});
		s.on("user/mylikes", call -> {
			List<JsonObject> favs = new ArrayList<>();
			for (JsonObject f : st.rows("favs", "user_id", call.get("user_id"))) {
				favs.add(st.find("news", "id", f.get("news_id").getAsString()));
			}
			// the latest favourite first
			Collections.reverse(favs);
			return StubServer.data("news", ArticlesApi.news(call, call.page(favs)));
		});
		s.on("user/myrss", call -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject n : st.rows("news")) {
				if (st.has("subs", "user_id", call.get("user_id"), "category_id", n.get("category_id").getAsString())) {
					found.add(n);
				}
			}
			ArticlesApi.newestFirst(found);
			return StubServer.data("news", ArticlesApi.news(call, call.page(found)));
		});
		s.on("res/subCategory", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : st.rows("categories")) {
				if (st.has("subs", "user_id", call.get("user_id"), "category_id", c.get("id").getAsString())) {
					JsonObject sub = new JsonObject();
					sub.add("id", c.get("id"));
					sub.add("name", c.get("title"));
					list.add(sub);
				}
			}
			return StubServer.data("sub_list", list);
		});
		s.on("user/timeline", call -> {
			List<JsonObject> mine = st.rows("timeline", "user_id", call.get("user_id"));
			// newest first; the latest added first within one minute
			Collections.reverse(mine);
			mine.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
			JsonArray list = new JsonArray();
			for (JsonObject e : mine) {
				JsonObject entry = new JsonObject();
				entry.addProperty("id", e.get("id").getAsString());
				entry.addProperty("img", call.link(AccountApi.str(e, "img")));
				entry.add("date", e.get("date"));
				entry.add("title", e.get("title"));
				list.add(entry);
			}
			return StubServer.data("list", list);
		});
	}
}
