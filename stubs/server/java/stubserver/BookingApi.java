/*
 * Stand-in server (see StubServer): counsellors and their free hours, bookings, the booking
 * history and its rating. A booking's state follows its slot's time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class BookingApi {

	/** The questionnaire's first topics, by their flags A to J. */
	private static final String[] TOPICS = { "职场", "恋爱婚姻家庭", "儿童亲子", "情绪", "个人成长&个性发展", "家庭暴力",
			"成瘾问题", "法律资讯", "医疗健康", "如何帮助他人" };

	static void register(StubServer s) {
		State st = s.state;
		s.on("res/doctorList", call -> {
			JsonArray list = new JsonArray();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject d : st.rows("doctors")) {
				if (d.get("name").getAsString().contains(call.get("key"))) {
					found.add(d);
				}
			}
			for (JsonObject d : call.page(found)) {
				list.add(doctor(call, d));
			}
			return StubServer.data("list", list);
		});
		s.on("res/doctorInfo", call -> {
			JsonObject d = st.find("doctors", "id", call.get("doctor_id"));
			if (d == null) {
				throw new StubServer.Failure("咨询师不存在");
			}
			return doctor(call, d);
		});
		s.on("res/doctorTime", call -> {
			JsonObject d = st.find("doctors", "id", call.get("doctor_id"));
			JsonArray list = new JsonArray();
			for (String slot : d == null ? new ArrayList<String>() : freeSlots(st, d)) {
				list.add(slot);
			}
			return StubServer.data("list", list);
		});
		s.on("user/reserve", call -> {
			long uid = call.id("user_id");
			AccountApi.user(st, uid);
			String time = call.get("reserve_time");
			Date start = start(time);
			if (start == null || start.before(new Date())) {
				throw new StubServer.Failure("预约时间无效");
			}
			JsonObject doctor = null;
			if (!call.get("doctor_id").isEmpty()) {
				doctor = st.find("doctors", "id", call.get("doctor_id"));
				if (doctor == null) {
					throw new StubServer.Failure("咨询师不存在");
				}
				if (!freeSlots(st, doctor).contains(time)) {
					throw new StubServer.Failure("该时段已被预约");
				}
			}
			String category = call.get("reserve_category");
			JsonObject r = new JsonObject();
			r.addProperty("id", st.nextId("reservations"));
			r.addProperty("user_id", uid);
			r.addProperty("doctor_id", call.get("doctor_id"));
			r.addProperty("time", time);
			r.addProperty("category", category.isEmpty() && doctor == null ? "3" : category);
			r.addProperty("reserve_type", call.get("reserve_type"));
			r.addProperty("answer", call.get("answer"));
			r.addProperty("score", "");
			st.table("reservations").add(r);
			String when = new SimpleDateFormat("yyyy-MM-dd HH:00").format(start);
			String who = doctor == null ? "紧急预约" : doctor.get("name").getAsString();
			st.event(uid, "预约咨询：" + who + " " + when);
			st.notice("user", "" + uid, 1, doctor == null ? "紧急预约已提交" : "预约成功",
					doctor == null ? "您的紧急预约（" + when + "）正在等待安排咨询师。" : "您已预约" + who + "，时间 " + when + "。");
			call.message = "预约成功";
			return new JsonObject();
		});
		s.on("user/history", call -> {
			List<JsonObject> mine = st.rows("reservations", "user_id", call.get("user_id"));
			mine.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
			JsonArray list = new JsonArray();
			for (JsonObject r : call.page(mine)) {
				JsonObject doctor = st.find("doctors", "id", r.get("doctor_id").getAsString());
				String flags = r.get("reserve_type").getAsString();
				int topic = flags.isEmpty() ? -1 : flags.charAt(0) - 'A';
				JsonObject h = new JsonObject();
				h.addProperty("id", r.get("id").getAsString());
				h.addProperty("doctor_name", doctor == null ? null : doctor.get("name").getAsString());
				h.addProperty("type", topic >= 0 && topic < TOPICS.length ? TOPICS[topic] : null);
				h.addProperty("time", r.get("time").getAsString());
				h.addProperty("state", state(r));
				h.addProperty("score", r.get("score").getAsString().isEmpty() ? null : r.get("score").getAsString());
				list.add(h);
			}
			return StubServer.data("list", list);
		});
		s.on("user/reserveMark", call -> {
			JsonObject r = st.find("reservations", "id", call.get("history_id"));
			if (r == null || !r.get("user_id").getAsString().equals(call.get("uid")) || !state(r).equals("3")) {
				throw new StubServer.Failure("不能评价");
			}
			if (!call.get("score").matches("[1-5]")) {
				throw new StubServer.Failure("评分应为1到5");
			}
			r.addProperty("score", call.get("score"));
			call.message = "评价成功";
			return new JsonObject();
		});
	}

	/** A counsellor as DoctorBean reads it: without the weekly hours, the photo's link absolute. */
	static JsonObject doctor(StubServer.Call call, JsonObject d) {
		JsonObject out = d.deepCopy();
		out.remove("hours");
		out.addProperty("img_url", call.link(d.get("img_url").getAsString()));
		return out;
	}

	/**
	 * The counsellor's free slots "yyyyMMddHH" of the next seven days, from the weekly hours (9 to
	 * 21) less the booked ones; a day with none gives its bare "yyyyMMdd".
	 */
	static List<String> freeSlots(State st, JsonObject doctor) {
		List<String> slots = new ArrayList<>();
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		for (int i = 1; i <= 7; i++) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			String date = format.format(day.getTime());
			int before = slots.size();
			JsonElement hours = doctor.getAsJsonObject("hours").get("" + (day.get(Calendar.DAY_OF_WEEK) - 1));
			for (JsonElement h : hours == null ? new JsonArray() : hours.getAsJsonArray()) {
				String slot = date + String.format("%02d", h.getAsInt());
				if (h.getAsInt() >= 9 && h.getAsInt() <= 21
						&& !st.has("reservations", "doctor_id", doctor.get("id").getAsString(), "time", slot)) {
					slots.add(slot);
				}
			}
			if (slots.size() == before) {
				slots.add(date);
			}
		}
		return slots;
	}

	/** The start of a slot "yyyyMMddHH" with an hour of 9 to 21, or null. */
	static Date start(String slot) {
		if (!slot.matches("\\d{8}(09|1\\d|2[01])")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		format.setLenient(false);
		try {
			return format.parse(slot);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "1" booked, "3" done once the hour is over; without a counsellor "0" waiting, "2" failed. */
	static String state(JsonObject r) {
		boolean over = start(r.get("time").getAsString()).getTime() + 3600000L <= System.currentTimeMillis();
		if (r.get("doctor_id").getAsString().isEmpty()) {
			return over ? "2" : "0";
		}
		return over ? "3" : "1";
	}
}
