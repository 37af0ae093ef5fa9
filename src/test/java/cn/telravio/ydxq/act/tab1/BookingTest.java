/*
 * Walks the booking flows of the first tab end to end against the in-process test server:
 * questionnaire bookings, follow-ups from history, urgent bookings, counsellor profiles, ratings
 * and the server's own refusals. Every test runs logged in as the demo account. The helpers turn
 * screens into plain data: rows reads a pull-to-refresh list's loaded rows, slots gathers the
 * pickable time cells with their ten-digit yyyyMMddHH tags, and book picks the first slot, ticks
 * consent and submits. Assertions compare what the screens show with the rows the server stored
 * and with the free times the server reports.
 */
package cn.telravio.ydxq.act.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.home.HomeSearchAct;
import cn.telravio.ydxq.act.home.HomeSearchActTest;
import cn.telravio.ydxq.act.tab4.UserOrderListAct;
import cn.telravio.ydxq.db.DBManager;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.WKPhotoView;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {

	@Before
	public void loggedInOnAPhone() {
		// DBManager copies the region file into the app's folder, which a phone has
		new File(DBManager.DB_PATH).mkdirs();
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
	}

	/** Taps a tile of a new booking screen; the screen it starts. */
	private static Intent tile(int id, Class<?> expected) {
		// Starts a fresh tab screen on every call, so calls never share a screen; tests that need
		// several tiles from one screen use the overload below.
		return tile(start(TabAct01.class), id, expected);
	}

	private static Intent tile(TabAct01 tab, int id, Class<?> expected) {
		tab.findViewById(id).performClick();
		// The class check fails the test early if a tile opens the wrong screen, before any later
		// step depends on it.
		Intent next = started(tab);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private static ListView list(Activity act) {
		// Returns null until the list layout exists, which lets rows poll for it without a
		// NullPointerException.
		PullToRefreshListView list = act.findViewById(R.id.wk_pull_refresh_list);
		return list == null ? null : list.getRefreshableView();
	}

	/** The loaded rows of the list on the screen, below its refresh header. */
	private static List<View> rows(Activity act) {
		// A count above one is required because position 0 is the refresh header; the loop then
		// starts at 1, so a header plus three items yields three rows.
		await("the list", () -> list(act) != null && list(act).getAdapter().getCount() > 1);
		ListView list = list(act);
		List<View> rows = new ArrayList<>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView builds a fresh view for every row, so the rows never
			// share a recycled view; the reuse test below passes one on purpose.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	private static List<String> names(List<View> rows) {
		List<String> names = new ArrayList<>();
		for (View row : rows) {
			names.add(text(row, R.id.name));
		}
		return names;
	}

	/** The slots of the grid that can be picked. */
	private static List<View> slots(Activity act) {
		List<View> out = new ArrayList<>();
		collect(act.findViewById(R.id.timeView), out);
		return out;
	}

	private static void collect(View v, List<View> out) {
		// Only time cells with a click listener are kept, which is what separates the pickable
		// slots from the other cells of the grid.
		if (v.getId() == R.id.time_item && v.hasOnClickListeners()) {
			out.add(v);
		}
		// The instanceof test comes before the cast in the loop condition, so a leaf view simply
		// ends the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/**
	 * A TreeSet collapses duplicates and sorts the tags as strings; since every tag is a
	 * fixed-width yyyyMMddHH value, string order is also time order.
	 */
	private static TreeSet<String> tags(List<View> slots) {
		TreeSet<String> tags = new TreeSet<>();
		for (View slot : slots) {
			tags.add((String) slot.getTag());
		}
		return tags;
	}

	/** Picks the first free slot, agrees and submits; the slot, once confirmed. */
	private static String book(Activity act) {
		// Both the grid and at least one slot are required, because the grid can be present while
		// still empty.
		await("the free slots", () -> act.findViewById(R.id.timeView) != null && !slots(act).isEmpty());
		View slot = slots(act).get(0);
		slot.performClick();
		// Consent is ticked after the slot is picked; the first test shows that submitting without
		// either is refused with a toast.
		act.findViewById(R.id.zhiqing_ico).performClick();
		act.findViewById(R.id.textView_submit).performClick();
		await("the confirmation", () -> act.findViewById(R.id.success_time) != null);
		// Returns the clicked cell's tag so callers can compare it with the stored reservation's
		// time.
		return (String) slot.getTag();
	}

	/** Answers the first question with 个人成长&个性发展 (flag E, no follow-up question). */
	private static void answer(Activity act) {
		((LinearLayout) act.findViewById(R.id.ll_answers)).getChildAt(4).performClick();
		act.findViewById(R.id.textView_next).performClick();
	}

	private JsonObject lastBooking() {
		// The last row of the reservations table is taken as the booking the flow has just made.
		List<JsonObject> all = server.state.rows("reservations");
		return all.get(all.size() - 1);
	}

	/** The server's free slots of a counsellor. */
	private TreeSet<String> free(String doctorId) {
		TreeSet<String> free = new TreeSet<>();
		// Pulls every quoted ten-digit number out of the raw response instead of parsing its JSON,
		// which gives the free times in the same form as the grid's tags.
		Matcher m = Pattern.compile("\"(\\d{10})\"").matcher(app().net.doctorTime(doctorId));
		while (m.find()) {
			free.add(m.group(1));
		}
		return free;
	}

	@Test
	public void aQuestionnaireBookingStoresTheAnswersAndShowsTheConfirmation() {
		// The tile helper taps the tab's tile and hands its intent to start, so the booking screen
		// gets the extras the app itself passes.
		OrderAct01 act = start(OrderAct01.class, tile(R.id.reserve1, OrderAct01.class));
		// Pressing next with no answer chosen must be refused with a toast and leave the screen on
		// the question.
		act.findViewById(R.id.textView_next).performClick();
		await("the refusal", () -> "请选择问题".equals(ShadowToast.getTextOfLatestToast()));
		// 职场 first, then the user changes his mind
		((LinearLayout) act.findViewById(R.id.ll_answers)).getChildAt(0).performClick();
		// The later choice replaces the first one, which the single E flag stored in reserve_type
		// proves below.
		answer(act);
		assertEquals(List.of("陈静", "刘洋", "张敏", "王磊", "赵琳", "孙悦"), names(rows(act)));
		// The second filter tab narrows the six counsellors down to three.
		act.findViewById(R.id.textView_tui2).performClick();
		assertEquals(List.of("陈静", "张敏", "赵琳"), names(rows(act)));
		rows(act).get(0).findViewById(R.id.textView_order).performClick();

		await("the personal details", () -> act.findViewById(R.id.wos_answer4) != null);
		((EditText) act.findViewById(R.id.question_edit)).setText("睡不好\n总说\"累\"");
		// Each of four rounds confirms the picker's default, which the stored wos value records as
		// four 4s; the short idle lets the next dialog open before the next tap.
		for (int i = 0; i < 4; i++) {
			act.findViewById(R.id.wos_answer4).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleFor(10);
		}
		// After the four rounds the latest dialog is the free-text one, and its 6 becomes the
		// fifth wos entry.
		Dialog hours = ShadowDialog.getLatestDialog();
		((EditText) hours.findViewById(R.id.wos_edit)).setText("6");
		hours.findViewById(R.id.wos_t).performClick();
		// Picking the third province of the wheel and confirming yields the stored city string
		// checked below.
		act.findViewById(R.id.selectcity).performClick();
		((WheelView) act.findViewById(R.id.id_province)).setCurrentItem(2);
		act.findViewById(R.id.wheel_b).performClick();
		act.findViewById(R.id.textView_next).performClick();

		await("the slots", () -> act.findViewById(R.id.timeView) != null && !slots(act).isEmpty());
		// The grid must offer exactly this counsellor's free times on the server, no more and no
		// fewer.
		assertEquals(free("1"), tags(slots(act)));
		act.findViewById(R.id.textView_submit).performClick();
		await("no slot refused", () -> "请您选择预约时间".equals(ShadowToast.getTextOfLatestToast()));
		slots(act).get(0).performClick();
		act.findViewById(R.id.textView_submit).performClick();
		await("no consent refused", () -> "请您先阅读并同意《知情同意书》".equals(ShadowToast.getTextOfLatestToast()));
		// With both refusals seen, book now succeeds by picking the first slot and ticking
		// consent.
		String slot = book(act);

		JsonObject booking = lastBooking();
		// The expected id follows the reservations the server starts with; the urgent test below
		// expects 6 and 7 after one more booking.
		assertEquals(5, booking.get("id").getAsInt());
		assertEquals("1", booking.get("doctor_id").getAsString());
		assertEquals(slot, booking.get("time").getAsString());
		assertEquals("1", booking.get("category").getAsString());
		assertEquals("E,", booking.get("reserve_type").getAsString());
		// The answer field is itself a JSON string, so the typed newline and quotes must survive
		// being escaped and parsed back.
		JsonObject answer = JsonParser.parseString(booking.get("answer").getAsString()).getAsJsonObject();
		assertEquals("睡不好\n总说\"累\"", answer.get("answer").getAsString());
		assertEquals("李明", answer.get("name").getAsString());
		assertEquals("江苏省-南京市-玄武区", answer.get("city").getAsString());
		assertEquals("4,4,4,4,6", answer.get("wos").getAsString());
		assertEquals("陈静", text(act, R.id.success_name));
		// The first eight digits of the tag become year, month and day; the last two, parsed as an
		// int, give the end hour, so a tag ending in 14 shows 14:00-15:00.
		assertEquals(slot.substring(0, 4) + "年" + slot.substring(4, 6) + "月" + slot.substring(6, 8) + "日",
				text(act, R.id.success_date));
		int hour = Integer.parseInt(slot.substring(8));
		assertEquals(slot.substring(8) + ":00-" + (hour + 1) + ":00", text(act, R.id.success_time));
	}

	@Test
	public void aFollowUpBooksThePastCounsellorAndALaterQuestionnaireBookingKeepsItsOwn() {
		// The history holds three earlier bookings; the third row's again button opens a
		// counsellor list holding only that booking's counsellor.
		OrderAct02 act = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		List<View> history = rows(act);
		assertEquals(3, history.size());
		assertEquals("陈静", text(history.get(2), R.id.history_doctor));
		assertEquals("情绪", text(history.get(2), R.id.history_type));
		history.get(2).findViewById(R.id.history_state).performClick();
		List<View> doctors = rows(act);
		assertEquals(List.of("陈静"), names(doctors));
		doctors.get(0).findViewById(R.id.textView_order).performClick();
		String slot = book(act);
		JsonObject booking = lastBooking();
		assertEquals("1", booking.get("doctor_id").getAsString());
		assertEquals(slot, booking.get("time").getAsString());
		// Category 2 and the D flag mark a follow-up, where the questionnaire booking stored 1 and
		// E.
		assertEquals("2", booking.get("category").getAsString());
		assertEquals("D,", booking.get("reserve_type").getAsString());
		assertEquals("陈静", text(act, R.id.success_name));
		assertTrue(text(act, R.id.success_time).startsWith(slot.substring(8) + ":00-"));

		// a second follow-up left at its counsellor list
		OrderAct02 half = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		// This second follow-up is left at its counsellor list, which must not carry that
		// counsellor into the next booking.
		rows(half).get(3).findViewById(R.id.history_state).performClick();
		assertEquals(List.of("陈静"), names(rows(half)));
		half.finish();

		// then a questionnaire booking with 刘洋 gets his times, not those of the follow-up
		OrderAct01 next = start(OrderAct01.class, tile(R.id.reserve1, OrderAct01.class));
		answer(next);
		rows(next).get(1).findViewById(R.id.textView_order).performClick();
		await("the personal details", () -> next.findViewById(R.id.question_un_btn) != null);
		// Tapping question_un_btn moves on to the time grid without filling in the details.
		next.findViewById(R.id.question_un_btn).performClick();
		await("the slots", () -> next.findViewById(R.id.timeView) != null && !slots(next).isEmpty());
		// The second counsellor's free times must fill the grid, showing that the unfinished
		// follow-up left nothing behind.
		assertEquals(free("2"), tags(slots(next)));
		slot = book(next);
		assertEquals("2", lastBooking().get("doctor_id").getAsString());
		assertEquals(slot, lastBooking().get("time").getAsString());
		assertEquals("刘洋", text(next, R.id.success_name));
	}

	@Test
	public void theCounsellorListLoadsItsNextPageBelowTheFirst() {
		// Six copies of the second counsellor with ids 7 to 12 bring the total to twelve, so the
		// list needs two pages.
		for (int id = 7; id <= 12; id++) {
			JsonObject more = server.state.find("doctors", "id", "2").deepCopy();
			more.addProperty("id", "" + id);
			more.addProperty("name", "咨询师" + id);
			server.state.table("doctors").add(more);
		}
		OrderAct01 act = start(OrderAct01.class, tile(R.id.reserve1, OrderAct01.class));
		answer(act);
		// The first page holds ten counsellors; selecting position 10 makes the list fetch the
		// rest, and 13 is the header plus twelve.
		assertEquals(10, rows(act).size());
		ListView list = list(act);
		list.setSelection(10);
		await("the second page", () -> list.getAdapter().getCount() == 13);
		List<String> names = names(rows(act));
		assertEquals("陈静", names.get(0));
		assertEquals("咨询师12", names.get(11));
	}

	@Test
	public void aCounsellorWithoutTagsIsListedForAFollowUp() {
		// Without its tags field the counsellor must still get a row, with an empty tag strip.
		server.state.find("doctors", "id", "1").remove("tags");
		OrderAct02 act = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		rows(act).get(2).findViewById(R.id.history_state).performClick();
		View doctor = rows(act).get(0);
		assertEquals("陈静", text(doctor, R.id.name));
		assertEquals(0, ((LinearLayout) doctor.findViewById(R.id.doc_tags_linear)).getChildCount());
	}

	@Test
	public void aHistoryRowWithoutCounsellorInAReusedViewCannotBookAgain() {
		OrderAct02 act = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		rows(act);
		ListView list = list(act);
		// the urgent booking drawn in the view that showed 张敏's consultation
		View row = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
		assertEquals("预约失败", text(row, R.id.history_status));
		assertFalse(row.findViewById(R.id.history_state).performClick());
	}

	@Test
	public void theHistoryIsShownAgainAfterTheScreenIsRecreated() {
		ActivityController<OrderAct02> order = Robolectric.buildActivity(OrderAct02.class,
				tile(R.id.reserve2, OrderAct02.class)).setup();
		rows(order.get());
		// recreate destroys and rebuilds the activity, so the history must load again into the new
		// instance and still show three rows.
		order.recreate();
		assertEquals(3, rows(order.get()).size());
	}

	@Test
	public void theConsultationRecordBooksItsCounsellorAgain() {
		UserOrderListAct records = start(UserOrderListAct.class);
		View row = rows(records).get(2);
		assertEquals("咨询完成", text(row, R.id.history_status));
		row.findViewById(R.id.history_state).performClick();
		// The record screen hands the follow-up screen an is_history flag and the D type, and the
		// list it opens holds only that record's counsellor.
		Intent again = started(records);
		assertTrue(again.getBooleanExtra("is_history", false));
		assertEquals("D,", again.getStringExtra("type"));
		OrderAct02 act = start(OrderAct02.class, again);
		assertEquals(List.of("陈静"), names(rows(act)));
	}

	@Test
	public void urgentBookingsTakeTomorrowsSlotsAndWaitForACounsellor() {
		// Tomorrow in the same yyyyMMdd form as the tag prefix; 86400000 ms is one day.
		String tomorrow = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
		// first a questionnaire booking with 孙悦 from the same booking screen
		TabAct01 tab = start(TabAct01.class);
		// Both tiles are tapped on one tab screen, so the urgent bookings run after a
		// questionnaire booking made from the same screen.
		OrderAct01 first = start(OrderAct01.class, tile(tab, R.id.reserve1, OrderAct01.class));
		answer(first);
		rows(first).get(5).findViewById(R.id.textView_order).performClick();
		await("the personal details", () -> first.findViewById(R.id.question_un_btn) != null);
		first.findViewById(R.id.question_un_btn).performClick();
		book(first);
		assertEquals("孙悦", text(first, R.id.success_name));
		// a second urgent booking after the first may take the same slot again
		for (int i = 0; i < 2; i++) {
			OrderAct03 act = start(OrderAct03.class, tile(tab, R.id.reserve3, OrderAct03.class));
			await("the slots", () -> !slots(act).isEmpty());
			TreeSet<String> tags = tags(slots(act));
			// Thirteen slots run hourly from 09 to 21 inclusive.
			assertEquals(13, tags.size());
			assertEquals(tomorrow + "09", tags.first());
			assertEquals(tomorrow + "21", tags.last());
			assertEquals(tomorrow + "09", book(act));
			JsonObject booking = lastBooking();
			assertEquals(6 + i, booking.get("id").getAsInt());
			assertEquals("", booking.get("doctor_id").getAsString());
			assertEquals("3", booking.get("category").getAsString());
			assertEquals("", text(act, R.id.success_name));
		}
		OrderAct02 history = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		List<String> withoutCounsellor = new ArrayList<>();
		for (View row : rows(history)) {
			// A row whose counsellor strip is gone is a booking without a counsellor: the two
			// urgent ones wait, next to one earlier failed booking.
			if (row.findViewById(R.id.doc_linear).getVisibility() == View.GONE) {
				withoutCounsellor.add(text(row, R.id.history_status));
			}
		}
		assertEquals(List.of("等待预约", "等待预约", "预约失败"), withoutCounsellor);
	}

	@Test
	public void theProfileShowsTheCounsellorAndHandsHimToTheBooking() {
		// A copy of the first news row with id 20 is added before the profile loads, and the
		// article count below includes it.
		JsonObject sixth = server.state.rows("news").get(0).deepCopy();
		sixth.addProperty("id", 20);
		server.state.table("news").add(sixth);
		ActivityController<OrderAct01> order = Robolectric.buildActivity(OrderAct01.class,
				tile(R.id.reserve1, OrderAct01.class)).setup();
		answer(order.get());
		View row = rows(order.get()).get(0);
		// Position 1 matches the first row because position 0 is the header.
		list(order.get()).performItemClick(row, 1, 0);
		Intent open = started(order.get());
		assertEquals("1", open.getStringExtra("id"));

		DoctorInfoAct info = start(DoctorInfoAct.class, open);
		LinearLayout page = info.findViewById(R.id.linearlayout_doctor);
		// The profile page has ten fixed children before its article rows, so articles start at
		// child index 10.
		await("the articles", () -> page.getChildCount() > 10);
		assertEquals("陈静", text(info, R.id.docinfo_name));
		assertEquals("普通话:英语", text(info, R.id.docinfo_laun));
		assertEquals("个体咨询", text(info, R.id.docinfo_type));
		assertEquals("国家二级心理咨询师证书", text(info, R.id.docinfo_book));
		assertEquals(5, page.getChildCount() - 10);
		assertEquals("走出低谷", text(page.getChildAt(10), R.id.keep_item_content));
		info.findViewById(R.id.imageView1).performClick();
		Intent photo = started(info);
		assertEquals(server.baseUrl() + "static/doctor1.png", photo.getStringExtra("img"));
		ImageView full = start(WKPhotoView.class, photo).findViewById(R.id.iv_photo);
		await("the photo", () -> full.getDrawable() != null);

		((WKHeader) info.findViewById(R.id.header)).rightImg.performClick();
		// The header's right button finishes the profile and leaves the counsellor id in
		// TabAct01.reserveBean, which the paused booking picks up once it resumes.
		assertTrue(info.isFinishing());
		assertEquals("1", TabAct01.reserveBean.getDoctor_id());
		// Pause and resume replay the return from the profile, after which the booking moves on to
		// the personal details.
		order.pause().resume();
		await("the personal details", () -> order.get().findViewById(R.id.question_un_btn) != null);

		// a later booking's profile left without 预约 goes back to the list
		ActivityController<OrderAct01> next = Robolectric.buildActivity(OrderAct01.class,
				tile(R.id.reserve1, OrderAct01.class)).setup();
		answer(next.get());
		View zhao = rows(next.get()).get(4);
		// Position 5 is the fifth row, index 4, because the header comes first.
		list(next.get()).performItemClick(zhao, 5, 0);
		// A profile closed without booking leaves no chosen counsellor, so after resuming the list
		// keeps its six rows and no details form appears; the idle gives any late load time to
		// show.
		start(DoctorInfoAct.class, started(next.get())).finish();
		next.pause().resume();
		idleFor(100);
		assertEquals(6, rows(next.get()).size());
		assertEquals(null, next.get().findViewById(R.id.question_un_btn));
	}

	@Test
	public void aCounsellorFoundBySearchStartsABookingFromHisProfile() {
		HomeSearchAct search = start(HomeSearchAct.class);
		// The search screen's own test helper types the query; the second result opens a profile
		// whose booking button starts a questionnaire booking.
		HomeSearchActTest.search(search, "职场");
		await("the results", () -> ((LinearLayout) search.findViewById(R.id.doctor_linear)).getChildCount() > 0);
		((LinearLayout) search.findViewById(R.id.doctor_linear)).getChildAt(1).performClick();
		DoctorInfoAct info = start(DoctorInfoAct.class, started(search));
		((WKHeader) info.findViewById(R.id.header)).rightImg.performClick();
		Intent booking = started(info);
		assertEquals(OrderAct01.class.getName(), booking.getComponent().getClassName());
		OrderAct01 act = start(OrderAct01.class, booking);
		answer(act);
		assertEquals(6, rows(act).size());
	}

	@Test
	public void aDoneConsultationIsRatedAndOneNotYetDoneCannotBe() {
		// Books the second counsellor's first free slot directly through the net client, giving a
		// fresh reservation that the history shows first and that cannot be rated yet.
		String slot = free("2").first();
		assertTrue(app().net.reserveReq("1", "2", slot, "1", "B,", "").contains("success"));
		OrderAct02 act = start(OrderAct02.class, tile(R.id.reserve2, OrderAct02.class));
		List<View> history = rows(act);
		assertEquals("预约成功", text(history.get(0), R.id.history_status));
		assertFalse(history.get(0).findViewById(R.id.history_score).isClickable());
		// The server refuses a rating here as well, not only the screen.
		assertTrue(app().net.reserveMark("1", "5", "3").contains("不能评价"));

		// 张敏's consultation, rated 4 before
		assertEquals("咨询完成", text(history.get(2), R.id.history_status));
		history.get(2).findViewById(R.id.history_score).performClick();
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		SeekBar bar = popup.findViewById(R.id.rating_goal);
		// The seek bar's progress is the score minus one: a stored 4 shows as 3, and progress 4
		// saves 5.
		assertEquals(3, bar.getProgress());
		bar.setProgress(4);
		popup.findViewById(R.id.goal_commit).performClick();
		await("the rating", () -> "Result : success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", server.state.find("reservations", "id", "2").get("score").getAsString());

		// then 陈静's, not yet rated, gets its own popup
		ShadowToast.reset();
		history.get(3).findViewById(R.id.history_score).performClick();
		popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		bar = popup.findViewById(R.id.rating_goal);
		assertEquals(0, bar.getProgress());
		bar.setProgress(1);
		popup.findViewById(R.id.goal_commit).performClick();
		await("the rating", () -> "Result : success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", server.state.find("reservations", "id", "1").get("score").getAsString());
		// The earlier rating must be untouched, so each popup writes only its own reservation.
		assertEquals("5", server.state.find("reservations", "id", "2").get("score").getAsString());
	}

	@Test
	public void theServerRefusesTakenPastAndStrangeBookingsAndRatings() {
		// Each call goes straight to the server through the net client, checking the refusal text
		// for a taken slot, times outside the bookable range, an unknown counsellor, a rating of a
		// booking that is not done and a score above five.
		String slot = free("1").first();
		assertTrue(app().net.reserveReq("1", "1", slot, "1", "A,", "").contains("success"));
		assertFalse(free("1").contains(slot));
		assertTrue(app().net.reserveReq("2", "1", slot, "1", "A,", "").contains("该时段已被预约"));
		assertTrue(app().net.reserveReq("1", "", "2015010110", "", "", "").contains("预约时间无效"));
		// Hour 08 on a bookable day is refused like the past time above; the urgent grid starts at
		// 09.
		assertTrue(app().net.reserveReq("1", "", slot.substring(0, 8) + "08", "", "", "").contains("预约时间无效"));
		assertTrue(app().net.reserveReq("1", "9", slot, "1", "", "").contains("咨询师不存在"));
		assertTrue(app().net.reserveMark("2", "1", "3").contains("不能评价"));
		assertTrue(app().net.reserveMark("1", "1", "6").contains("评分应为1到5"));
		assertTrue(app().net.reserveMark("1", "1", "3").contains("success"));
	}

	@Test
	public void theHotlineTileDialsAndStudyInfoOpensWithItsExtras() {
		TabAct01 tab = start(TabAct01.class);
		// The hotline tile dials instead of opening a screen, so the intent's action and tel: data
		// are checked.
		tab.findViewById(R.id.reserve4).performClick();
		Intent dial = started(tab);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		// StudyInfoAct is started with hand-made id and target_url extras and must stay open and
		// show its study text.
		StudyInfoAct study = start(StudyInfoAct.class, new Intent().putExtra("id", "3").putExtra("target_url", "x"));
		assertFalse(study.isFinishing());
		assertTrue(texts(study.getWindow().getDecorView()).contains("学习"));
	}
}
