/*
 * Checks the search screen: the header's text and right image send the key, and the answers fill a
 * counsellor list and an article list with their counts. Each row opens DoctorInfoAct or
 * SunNewsInfoAct, and searched keys are kept in the searchHistory preference, each followed by a
 * comma. Rows from a search stay when a later search fails, an empty key is refused, and a
 * repeated key is kept once.
 */
package cn.telravio.ydxq.act.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.DoctorInfoAct;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.view.WKHeader;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class HomeSearchActTest extends AppTest {

	private static String text(HomeSearchAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	public static void search(HomeSearchAct act, String key) {
		// The header supplies both the search field and the right image that sends the search.
		WKHeader header = act.findViewById(R.id.header);
		header.search_edit.setText(key);
		header.rightImg.performClick();
	}

	@Test
	public void aKeyListsMatchingCounsellorsAndArticlesThatOpenTheirScreens() {
		HomeSearchAct act = start(HomeSearchAct.class);
		search(act, "职场");
		// The article count becoming visible marks that the answer has been laid out.
		await("the results", () -> act.findViewById(R.id.news_text).getVisibility() == View.VISIBLE);
		assertEquals("共 2 条咨询师结果", text(act, R.id.doctor_text));
		assertEquals("共 2 条资讯结果", text(act, R.id.news_text));
		LinearLayout doctors = act.findViewById(R.id.doctor_linear);
		// Each counsellor row gives its name and then its tags, each tag followed by a space, in
		// the server's order.
		assertEquals(List.of("陈静", "情绪 职场 压力 ", "赵琳", "个人成长 如何帮助他人 职场 "), texts(doctors));
		LinearLayout news = act.findViewById(R.id.news_linear);
		assertEquals(2, news.getChildCount());

		// Child 1 is the second counsellor row, whose id is 5.
		doctors.getChildAt(1).performClick();
		Intent doctor = started(act);
		assertEquals(DoctorInfoAct.class.getName(), doctor.getComponent().getClassName());
		assertEquals("5", doctor.getStringExtra("id"));
		news.getChildAt(0).performClick();
		Intent article = started(act);
		assertEquals(SunNewsInfoAct.class.getName(), article.getComponent().getClassName());
		// The article arrives as a serialized NewsBean, whose id is 14 here.
		assertEquals(14L, ((NewsBean) article.getSerializableExtra("newsBean")).id);
		// Only the first key is kept so far, followed by a comma.
		assertEquals("职场,", app().sp.getString("searchHistory", ""));

		// a second search shows only its own results
		search(act, "睡眠");
		// The count text is waited on because the view is still visible from the first search.
		await("the results", () -> text(act, R.id.news_text).equals("共 1 条资讯结果"));
		assertEquals("共 0 条咨询师结果", text(act, R.id.doctor_text));
		// The rows of the previous search are removed, not added to.
		assertEquals(0, doctors.getChildCount());
		assertEquals(1, news.getChildCount());
	}

	@Test
	public void rowsLeftByASearchWhoseAnswerHasNoDataOpenTheirOwnItems() {
		HomeSearchAct act = start(HomeSearchAct.class);
		search(act, "职场");
		await("the results", () -> act.findViewById(R.id.news_text).getVisibility() == View.VISIBLE);
		// Every later search answer is now a failure.
		server.on("res/search", call -> {
			throw new StubServer.Failure("搜索失败");
		});
		search(act, "睡眠");
		await("no data", () -> "无相关数据".equals(ShadowToast.getTextOfLatestToast()));
		((LinearLayout) act.findViewById(R.id.doctor_linear)).getChildAt(1).performClick();
		assertEquals("5", started(act).getStringExtra("id"));
		((LinearLayout) act.findViewById(R.id.news_linear)).getChildAt(0).performClick();
		assertEquals(14L, ((NewsBean) started(act).getSerializableExtra("newsBean")).id);
	}

	@Test
	public void anEmptyKeyIsRefusedAndAKeyWithoutMatchShowsNone() {
		HomeSearchAct act = start(HomeSearchAct.class);
		search(act, "");
		await("the refusal", () -> "请输入关键字搜索".equals(ShadowToast.getTextOfLatestToast()));
		// The refused empty key is not written to the history.
		assertEquals("", app().sp.getString("searchHistory", ""));

		search(act, "无此内容");
		await("the results", () -> act.findViewById(R.id.news_text).getVisibility() == View.VISIBLE);
		assertEquals("共 0 条咨询师结果", text(act, R.id.doctor_text));
		assertEquals("共 0 条资讯结果", text(act, R.id.news_text));
		assertEquals(0, ((LinearLayout) act.findViewById(R.id.doctor_linear)).getChildCount());
		assertEquals(0, ((LinearLayout) act.findViewById(R.id.news_linear)).getChildCount());
		// a key searched again is kept once
		search(act, "无此内容");
		// Searching the same key twice leaves one entry.
		assertEquals("无此内容,", app().sp.getString("searchHistory", ""));
	}
}
