/*
 * Checks the home screen: its four entry texts show at once, its two-page banner comes from the
 * server's home_ads, and a tap opens the page's target in WKWebAct. When the server's target
 * changes between visits, a later visit is expected to end up on the new target after the kept
 * banner has been replaced by the server's answer.
 */
package cn.telravio.ydxq.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.view.WKWebAct;

import java.util.List;

import org.junit.Test;

public class HomeActTest extends AppTest {

	@Test
	public void homeShowsItsEntriesAndTheBannerOpensItsTarget() {
		HomeAct home = start(HomeAct.class);
		List<String> texts = texts(home.getWindow().getDecorView());
		// containsAll ignores order and any other texts on the screen.
		assertTrue(texts.containsAll(List.of("预约咨询", "心情自测", "阳光文章", "个人中心")));

		ViewPager banner = home.findViewById(R.id.gallery);
		// Both the adapter count from the server and a laid-out page are needed before a tap can
		// land.
		await("the banner", () -> banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent intent = started(home);
		assertEquals(WKWebAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.baseUrl() + "static/week.html", intent.getStringExtra("url"));
	}

	@Test
	public void aBannerChangedSinceTheLastVisitOpensItsNewTarget() {
		ViewPager before = start(HomeAct.class).findViewById(R.id.gallery);
		await("the banner", () -> before.getChildCount() > 0);
		// Changes the first banner's target on the server after the first visit has already kept
		// the old one.
		server.state.rows("home_ads").get(0).addProperty("target", "static/month.html");

		// the kept banner shows first, then the server's answer
		HomeAct home = start(HomeAct.class);
		ViewPager banner = home.findViewById(R.id.gallery);
		// Each round taps once and reads one started intent, which keeps the queue in step. Taps
		// on the kept banner open the old target, and the wait ends once a tap opens the new one.
		await("the new target", () -> {
			if (banner.getChildCount() == 0) {
				return false;
			}
			banner.getChildAt(0).performClick();
			return (server.baseUrl() + "static/month.html").equals(started(home).getStringExtra("url"));
		});
	}
}
