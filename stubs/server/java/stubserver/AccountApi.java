/*
 * Stand-in server (see StubServer): logging in, and the user as the app's session holds it.
 */
package stubserver;

import com.google.gson.JsonObject;

class AccountApi {

	static void register(StubServer s) {
		State st = s.state;
		s.on("user/login", call -> {
			String name = call.get("name");
			for (JsonObject u : st.rows("users")) {
				boolean named = name.equals(u.get("name").getAsString()) || name.equals(str(u, "phone"));
				if (!name.isEmpty() && named && u.get("password").getAsString().equals(call.get("password"))) {
					return session(call, u);
				}
			}
			throw new StubServer.Failure("用户名或密码错误");
		});
	}

	static String str(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	/** The user of the id. */
	static JsonObject user(State st, long id) throws StubServer.Failure {
		JsonObject u = st.find("users", "id", "" + id);
		if (u == null) {
			throw new StubServer.Failure("用户不存在");
		}
		return u;
	}

	/** The user as UserInfoBean reads it. */
	static JsonObject user(StubServer.Call call, JsonObject u) {
		JsonObject user = new JsonObject();
		user.addProperty("id", u.get("id").getAsLong());
		user.addProperty("name", str(u, "name"));
		user.addProperty("phone", str(u, "phone"));
		user.addProperty("avatar", call.link(str(u, "avatar")));
		return user;
	}

	/** The login answer as UserLoginBean reads it. */
	static JsonObject session(StubServer.Call call, JsonObject u) {
		JsonObject session = new JsonObject();
		session.add("user", user(call, u));
		for (String field : new String[] { "company", "companyid", "branch", "number", "age", "gender" }) {
			session.addProperty(field, str(u, field));
		}
		session.addProperty("name", str(u, "real_name"));
		return session;
	}
}
