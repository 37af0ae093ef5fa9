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
		assertTrue(texts.containsAll(List.of("预约咨询", "心情自测", "阳光文章", "个人中心")));

		ViewPager banner = home.findViewById(R.id.gallery);
		await("the banner", () -> banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent intent = started(home);
		assertEquals(WKWebAct.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.baseUrl() + "static/week.html", intent.getStringExtra("url"));
	}
}
