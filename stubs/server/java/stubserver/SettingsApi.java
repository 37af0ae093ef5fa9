/*
 * Stand-in server (see StubServer): SMS codes, binding a phone, resetting a password, feedback and
 * the about text.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class SettingsApi {

	/** The app's own phone pattern (RegUtils.isMobileNO). */
	private static final String PHONE = "13\\d{9}|14[57]\\d{8}|15\\d{9}|17[68]\\d{8}|18\\d{9}";
	private static final SecureRandom random = new SecureRandom();

	static void register(StubServer s) {
		State st = s.state;
		s.on("user/verificationCode", call -> {
			String phone = call.get("phone");
			if (!phone.matches(PHONE)) {
				throw new StubServer.Failure("手机号格式不正确");
			}
			JsonObject row = st.find("sms_codes", "phone", phone);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("phone", phone);
				st.table("sms_codes").add(row);
			}
			row.addProperty("code", String.format("%06d", random.nextInt(1000000)));
			JsonObject data = new JsonObject();
			data.addProperty("code", row.get("code").getAsString());
			return data;
		});
		s.on("user/bindPhone", call -> {
			JsonObject u = AccountApi.user(st, call.id("uid"));
			useCode(st, call);
			u.addProperty("phone", call.get("phone"));
			st.event(u.get("id").getAsLong(), "绑定手机 " + call.get("phone"));
			st.notice("user", u.get("id").getAsString(), 1, "手机绑定成功", "您的帐号已绑定手机 " + call.get("phone"));
			return AccountApi.session(call, u);
		});
		s.on("user/verifyPhone", call -> {
			if (call.get("phone").isEmpty() || st.find("users", "phone", call.get("phone")) == null) {
				throw new StubServer.Failure("手机号未注册");
			}
			useCode(st, call);
			JsonObject verified = new JsonObject();
			verified.addProperty("phone", call.get("phone"));
			st.table("verified_phones").add(verified);
			call.message = "验证成功";
			return null;
		});
		s.on("user/changePsw", call -> {
			JsonObject verified = st.find("verified_phones", "phone", call.get("phone"));
			if (verified == null) {
				throw new StubServer.Failure("请先验证手机");
			}
			if (call.get("psw_new").isEmpty()) {
				throw new StubServer.Failure("密码不能为空");
			}
			st.table("verified_phones").remove(verified);
			st.find("users", "phone", call.get("phone")).addProperty("password", call.get("psw_new"));
			call.message = "密码修改成功";
			return null;
		});
		s.on("res/feedback", call -> {
			if (call.get("content").isEmpty()) {
				throw new StubServer.Failure("内容不能为空");
			}
			long userId = call.id("user_id");
			JsonObject f = new JsonObject();
			f.addProperty("id", st.nextId("feedback"));
			f.addProperty("user_id", userId);
			f.addProperty("content", call.get("content"));
			f.addProperty("time", System.currentTimeMillis());
			st.table("feedback").add(f);
			if (userId != 0) {
				st.notice("user", String.valueOf(userId), 1, "感谢您的反馈", call.get("content"));
			}
			return null;
		});
		s.on("res/about", call -> {
			JsonObject about = st.db.getAsJsonObject("about").deepCopy();
			about.addProperty("url", call.link(about.get("url").getAsString()));
			return about;
		});
	}

	/** Takes the phone's last code when verify_code matches it; a code serves once. */
	private static void useCode(State st, StubServer.Call call) throws StubServer.Failure {
		JsonObject row = st.find("sms_codes", "phone", call.get("phone"));
		if (row == null || !row.get("code").getAsString().equals(call.get("verify_code"))) {
			throw new StubServer.Failure("验证码错误");
		}
		st.table("sms_codes").remove(row);
	}
}
