/*
 * Checks the third tab: its banner and three grids are filled from the server's categories, and
 * each kind of tile opens its own screen. A list tile opens SunCommonListAct with an id and title
 * bundle, a test tile opens WKWebForJSActTest, and a tool tile or banner page opens a web page
 * with the server-relative URL made absolute. The banner's automatic turning is expected to stop
 * once the activity finishes.
 */
package cn.telravio.ydxq.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab3.SunCommonListAct;
import cn.telravio.ydxq.act.tab3.WKWebForJSActTest;
import cn.wk.libs4a.view.WKWebAct;

import com.google.gson.JsonObject;

import org.junit.Test;

public class TabAct03Test extends AppTest {

	/** The tile of the grid that shows the title. */
	private static Button tile(View root, String title) {
		// Depth-first search that returns the first Button whose text equals the title; the parent
		// is checked before its children.
		if (root instanceof Button && title.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = tile(((ViewGroup) root).getChildAt(i), title);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void theBannerAndGridsComeFromTheServerAndTilesOpenTheirScreens() {
		TabAct03 act = start(TabAct03.class);
		View grids = act.findViewById(R.id.sun_grid3);
		// The third grid's tile is taken as the sign that the category answer has arrived, so the
		// first two grids are read afterwards without waiting again.
		await("the grids", () -> tile(grids, "呼吸练习") != null);
		// Two banner pages are expected, matching the rows the server holds.
		assertEquals(2, ((ViewPager) act.findViewById(R.id.gallery)).getAdapter().getCount());

		tile(act.findViewById(R.id.sun_grid1), "睡眠引导").performClick();
		Intent list = started(act);
		assertEquals(SunCommonListAct.class.getName(), list.getComponent().getClassName());
		// The category id arrives as a string inside the bundle extra, next to the title.
		assertEquals("5", list.getBundleExtra("bundle").getString("id"));
		assertEquals("睡眠引导", list.getBundleExtra("bundle").getString("title"));

		tile(act.findViewById(R.id.sun_grid2), "压力测评").performClick();
		Intent page = started(act);
		assertEquals(WKWebForJSActTest.class.getName(), page.getComponent().getClassName());
		// The test page's server path is made absolute against the base URL.
		assertEquals(server.baseUrl() + "static/test-stress.html", page.getStringExtra("url"));
	}

	@Test
	public void aBannerTapOpensItsTargetAndTheBannerStopsTurningOnceTheScreenCloses() {
		TabAct03 act = start(TabAct03.class);
		ViewPager banner = act.findViewById(R.id.gallery);
		await("the banner", () -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent page = started(act);
		assertEquals(WKWebAct.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "static/week.html", page.getStringExtra("url"));

		act.finish();
		idleFor(3000);
		// After the activity finishes, three seconds of looper time leave the banner on page 0,
		// which means the turn timer no longer moves it.
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void testAndToolTilesOfFullRowsOpenTheWebPageToo() {
		// Adds three tool categories with ids 9 to 11 and an empty image beside the tool already
		// held by the server, so the grid has to handle a full row plus one more.
		for (int i = 0; i < 3; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(9 + i));
			c.addProperty("kind", "tool");
			c.addProperty("title", "工具" + i);
			c.addProperty("img", "");
			c.addProperty("url", "static/tool" + i + ".html");
			server.state.table("categories").add(c);
		}
		TabAct03 act = start(TabAct03.class);
		View grid = act.findViewById(R.id.sun_grid3);
		// The last added tile appearing shows that the whole tool list has been laid out.
		await("the tool grid", () -> tile(grid, "工具2") != null);
		// four tools: the first three fill a row
		tile(grid, "呼吸练习").performClick();
		// The server's own breath tool keeps its URL after the grid has been rebuilt with the
		// extra rows.
		assertEquals(server.baseUrl() + "static/tool-breath.html", started(act).getStringExtra("url"));
	}
}
