/*
 * Tests the tab host and its quiz tab. The host opens on TabAct01, and each of the four buttons
 * shows its tab and alone colours its label as selected. The quiz activity is built from the
 * host's current content intent and answered question by question through its list. The server
 * stores every finished quiz in test_results, and a failing quiz-list request surfaces the
 * server's message as a toast.
 */
package cn.telravio.ydxq.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class TabActTest extends AppTest {

	/**
	 * Index i of BUTTONS matches index i of TEXTS, even though the text ids start at 1 and the
	 * button ids at 0.
	 */
	private static final int[] BUTTONS = { R.id.tab_rb_0, R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3 };
	private static final int[] TEXTS = { R.id.tab_txt_1, R.id.tab_txt_2, R.id.tab_txt_3, R.id.tab_txt_4 };

	/** The activity that the host shows in its current tab. */
	private static Intent shown(TabAct tab) {
		// The host only keeps the intent for the current tab; the tests build that activity
		// themselves from it.
		TabHost.TabSpec spec = shadowOf(tab.getTabHost()).getCurrentTabSpec();
		return shadowOf(spec).getContentAsIntent();
	}

	@Test
	public void theHostOpensOnItsFirstTabAndEachButtonShowsItsTab() {
		TabAct tab = start(TabAct.class);
		assertEquals(TabAct01.class.getName(), shown(tab).getComponent().getClassName());
		Class<?>[] tabs = { TabAct01.class, TabAct02.class, TabAct03.class, TabAct04.class };
		int on = tab.getResources().getColor(R.color.tab_btn_txt_selected);
		// The order ends on tab 0, so switching back to the first tab is checked too.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			tab.findViewById(BUTTONS[i]).performClick();
			assertEquals(tabs[i].getName(), shown(tab).getComponent().getClassName());
			for (int j = 0; j < 4; j++) {
				// Exactly the chosen tab's label has the selected colour, and the other three do
				// not.
				assertEquals(i == j, ((TextView) tab.findViewById(TEXTS[j])).getCurrentTextColor() == on);
			}
		}
	}

	/** Taps an answer of the question shown; the answers come as a list. */
	private static void answer(TabAct02 quiz, String question, int option) {
		TextView title = quiz.findViewById(R.id.title);
		ListView list = quiz.findViewById(R.id.list);
		// Waits until the title shows this question and the list has laid out more rows than the
		// option index, since the option is a child position among the shown rows.
		await(question, () -> title.getText().toString().contains(question) && list.getChildCount() > option);
		list.getChildAt(option).findViewById(R.id.answer_linear).performClick();
	}

	private String lastAnswer() {
		List<JsonObject> rows = server.state.rows("test_results");
		// The newest row of test_results is the one the last finished quiz added.
		return rows.get(rows.size() - 1).get("answer").getAsString();
	}

	@Test
	public void theQuizLeadsThroughItsQuestionsToAResultAndRestarts() {
		logIn("wangfang", "wf2015");
		TabAct tab = start(TabAct.class);
		tab.findViewById(R.id.tab_rb_1).performClick();
		// The host does not run the tab's activity here, so the quiz is built from the host's
		// current intent and driven directly.
		TabAct02 quiz = start(TabAct02.class, shown(tab));
		View result = quiz.findViewById(R.id.result_view);
		answer(quiz, "1 . 今天的心情打几分？", 0);
		answer(quiz, "2 . 最近最困扰您的是？", 0);
		answer(quiz, "3 . 您最想了解的主题是？", 0);
		await("the result", () -> result.getVisibility() == View.VISIBLE && texts(result).contains("陈静"));
		// The server keeps the three answers joined by colons in one string.
		assertEquals("9:情绪:职场", lastAnswer());

		// The header's right image restarts the quiz: the result is hidden and the first question
		// comes back.
		quiz.getHeader().rightImg.performClick();
		assertEquals(View.GONE, result.getVisibility());
		answer(quiz, "1 . 今天的心情打几分？", 2);
		answer(quiz, "2 . 最近最困扰您的是？", 2);
		answer(quiz, "3 . 您最想了解的主题是？", 4);
		await("the second result", () -> result.getVisibility() == View.VISIBLE && texts(result).contains("王磊"));
		assertEquals("3:睡眠:医疗健康", lastAnswer());
		// The second result replaces the first one rather than being added to it.
		assertFalse(texts(result).contains("陈静"));
		ImageView img = result.findViewById(R.id.img);
		assertNotNull(img);
		await("the result's image", () -> img.getDrawable() != null);
	}

	@Test
	public void aRefusedQuizListShowsTheServersMessage() {
		logIn("wangfang", "wf2015");
		// Every call to this path now fails with that message, which the app is expected to show
		// as its toast.
		server.on("res/testList", call -> {
			throw new StubServer.Failure("暂无测试");
		});
		start(TabAct02.class);
		await("the message", () -> "暂无测试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
