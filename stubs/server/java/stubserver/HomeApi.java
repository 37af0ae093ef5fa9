/*
 * Stand-in server (see StubServer): version check and the ads of the splash and home screens.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

	static void register(StubServer s) {
		State st = s.state;
		s.on("res/checkVersion", call -> {
			JsonObject c = st.config();
			JsonObject v = new JsonObject();
			v.addProperty("version", c.get("version").getAsString());
			v.addProperty("url", call.link(c.get("apk_url").getAsString()));
			v.addProperty("info", c.get("version_info").getAsString());
			return v;
		});
		s.on("res/welcomeAd", call -> ad(call, st.rows("welcome_ads").get(0)));
		s.on("res/homeAd", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject ad : st.rows("home_ads")) {
				list.add(ad(call, ad));
			}
			return StubServer.data("list", list);
		});
	}

	private static JsonElement ad(StubServer.Call call, JsonObject ad) {
		JsonObject a = ad.deepCopy();
		for (String field : new String[] { "img", "url", "target" }) {
			if (a.has(field) && !a.get(field).isJsonNull()) {
				a.addProperty(field, call.link(a.get(field).getAsString()));
			}
		}
		return a;
	}
}
