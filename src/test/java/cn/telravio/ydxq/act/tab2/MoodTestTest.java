/*
 * Runs the mood test from score to result: a score of 9 goes straight to the result, while lower
 * scores pass through the status bubbles and a theme first. Each step leaves its part in the
 * static Mind1ScoreAct.answerStr, for example 1-3 after the score, 2-... after the status and
 * 3-... after the theme, and the stored test_results answer is checked against those taps. Because
 * listBean and answerStr are static, the setup clears listBean before each test, and some tests
 * set answerStr directly so the result screen can be opened alone.
 */
package cn.telravio.ydxq.act.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab1.OrderAct01;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MoodTestTest extends AppTest {

	@Before
	public void logInFresh() {
		logIn("wangfang", "wf2015");
		// listBean is static, so entries left by an earlier test would make the size check in
		// score pass too early or never.
		Mind1ScoreAct.listBean.clear();
	}

	/** Mind1 with the score tapped on its circle and 下一步 pressed: the screen it starts. */
	private Intent score(int score) {
		Mind1ScoreAct act = start(Mind1ScoreAct.class);
		await("the test's entries", () -> Mind1ScoreAct.listBean.size() == 3);
		// The score is chosen by clicking the text view on the circle whose label is that number.
		tap(act.findViewById(R.id.main_circle_layout), String.valueOf(score));
		act.findViewById(R.id.mood_next).performClick();
		return started(act);
	}

	private Mind4SourceAct result() {
		Mind4SourceAct act = start(Mind4SourceAct.class);
		TextView advice = act.findViewById(R.id.source_advice);
		// The advice text fills in only once the result has loaded, so non-empty advice marks the
		// screen as ready.
		await("the result", () -> advice.getText().length() > 0);
		return act;
	}

	private JsonObject last(String table) {
		List<JsonObject> rows = server.state.rows(table);
		return rows.get(rows.size() - 1);
	}

	/**
	 * Recurses into every nested group and clicks the first leaf TextView whose text matches
	 * exactly; the return ends only the current level of the search.
	 */
	private static void tap(View root, String text) {
		for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			View v = ((ViewGroup) root).getChildAt(i);
			if (v instanceof ViewGroup) {
				tap(v, text);
			} else if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
	}

	@Test
	public void aHighScoreGoesStraightToItsResult() {
		assertEquals(Mind4SourceAct.class.getName(), score(9).getComponent().getClassName());
		assertEquals("9", Mind1ScoreAct.answerStr);
		List<String> shown = texts(result().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("您今天的状态不错，继续保持积极的心态，也可以把好心情分享给身边的人。",
				"走出低谷", "三件好事")));
		assertEquals("9", last("test_results").get("answer").getAsString());
		assertEquals("心情测试 9 分", last("timeline").get("title").getAsString());
	}

	@Test
	@Config(qualifiers = "xxhdpi") // room for the bubbles, which keep apart by 110 px
	public void aLowScoreGoesThroughStatusAndThemeToItsResult() {
		Intent next = score(3);
		assertEquals(Mind2StatusAct.class.getName(), next.getComponent().getClassName());
		Mind2StatusAct status = start(Mind2StatusAct.class, next);
		View bubbles = status.findViewById(R.id.relative);
		// The two bubbles form the second part of the answer, joined by a colon in the order they
		// were tapped.
		tap(bubbles, "睡眠-失眠多梦");
		tap(bubbles, "家庭暴力-家里有冲突");
		status.getHeader().rightImg.performClick();
		next = started(status);
		assertEquals("1-3,2-睡眠-失眠多梦:家庭暴力-家里有冲突", Mind1ScoreAct.answerStr);

		Mind3ThemeAct theme = start(Mind3ThemeAct.class, next);
		theme.getHeader().rightImg.performClick();
		// Going on without a theme is refused with a toast and starts nothing, which started
		// reports as null.
		await("the refusal", () -> "请选择最符合您当前状态下的主题".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started(theme));
		tap(theme.findViewById(R.id.linear), "医疗健康-身心健康");
		theme.getHeader().rightImg.performClick();
		assertEquals(Mind4SourceAct.class.getName(), started(theme).getComponent().getClassName());

		List<String> shown = texts(result().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("您最近的心情比较低落，建议和专业的咨询师聊一聊。",
				"入睡前的冥想", "睡前身体扫描")));
		assertEquals("1-3,2-睡眠-失眠多梦:家庭暴力-家里有冲突,3-医疗健康-身心健康", last("test_results").get("answer").getAsString());
	}

	@Test
	public void onAScreenTooSmallToKeepTheBubblesApartEachStillShows() {
		// Without the xxhdpi qualifier the screen is smaller, yet all twelve bubbles must still be
		// added to the layout.
		Mind1ScoreAct.listBean.clear();
		Mind2StatusAct status = start(Mind2StatusAct.class);
		assertEquals(12, ((ViewGroup) status.findViewById(R.id.relative)).getChildCount());
	}

	@Test
	public void theResultOpensItsArticleItsCounsellorAndABooking() {
		// Setting answerStr directly skips the earlier steps; with a score of 9 the first row of
		// the result's list is an article.
		Mind1ScoreAct.answerStr = "9";
		Mind4SourceAct act = result();
		((ViewGroup) act.findViewById(R.id.linear)).getChildAt(0).performClick();
		Intent article = started(act);
		assertEquals(SunNewsInfoAct.class.getName(), article.getComponent().getClassName());
		assertEquals("走出低谷", ((NewsBean) article.getSerializableExtra("newsBean")).title);

		// a theme and a status that no article has: the counsellors take the place
		Mind1ScoreAct.answerStr = "1-2,2-家庭暴力-家里有冲突,3-法律资讯-法律援助";
		// When no article matches the status and theme, the list shows counsellors instead: the
		// row opens a profile and its order button a questionnaire booking.
		act = result();
		View row = ((ViewGroup) act.findViewById(R.id.linear)).getChildAt(0);
		row.performClick();
		Intent counsellor = started(act);
		assertEquals(DoctorInfoAct.class.getName(), counsellor.getComponent().getClassName());
		assertEquals("3", counsellor.getStringExtra("id"));
		assertEquals("张敏", counsellor.getStringExtra("name"));
		row.findViewById(R.id.textView_order).performClick();
		assertEquals(OrderAct01.class.getName(), started(act).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void backFromTheStatusStepTheScoreIsKept() {
		ActivityController<Mind1ScoreAct> mind1 = Robolectric.buildActivity(Mind1ScoreAct.class).setup();
		await("the test's entries", () -> Mind1ScoreAct.listBean.size() == 3);
		tap(mind1.get().findViewById(R.id.main_circle_layout), "6");
		mind1.get().findViewById(R.id.mood_next).performClick();
		// The first intent is taken and the screen is paused and resumed, as when coming back from
		// the status step; pressing next again must still carry the score 6 into the answer.
		started(mind1.get());
		mind1.pause().resume();
		mind1.get().findViewById(R.id.mood_next).performClick();
		Mind2StatusAct status = start(Mind2StatusAct.class, started(mind1.get()));
		tap(status.findViewById(R.id.relative), "压力-压力很大");
		tap(status.findViewById(R.id.relative), "职场-工作不顺");
		status.getHeader().rightImg.performClick();
		Mind3ThemeAct theme = start(Mind3ThemeAct.class, started(status));
		tap(theme.findViewById(R.id.linear), "儿童亲子-儿童心理");
		theme.getHeader().rightImg.performClick();

		List<String> shown = texts(result().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("您的心情有些起伏，适当放松、规律作息会有帮助。"));
		assertEquals("1-6,2-压力-压力很大:职场-工作不顺,3-儿童亲子-儿童心理", last("test_results").get("answer").getAsString());
	}
}
