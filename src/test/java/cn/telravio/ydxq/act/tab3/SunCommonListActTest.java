/*
 * Opens a news category list as the demo account and checks its paging and the header's subscribe
 * toggle. The list loads a first page after its header, newest first, and selecting the last row
 * fetches the rest. Each tap on the header's right button flips the subscription, which the test
 * confirms both in the header text and in the server's subs table.
 */
package cn.telravio.ydxq.act.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class SunCommonListActTest extends AppTest {

	@Test
	public void listsTheCategoryPageByPageAndTheHeaderSubscribesAndUnsubscribes() {
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
		Bundle bundle = new Bundle();
		bundle.putString("id", "1");
		bundle.putString("title", "心理科普");
		SunCommonListAct act = start(SunCommonListAct.class, new Intent().putExtra("bundle", bundle));
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.wk_pull_refresh_list)).getRefreshableView();
		WKHeader header = act.findViewById(R.id.header);
		// At least eleven is the header plus a full first page of ten.
		await("the first page", () -> list.getAdapter().getCount() >= 11);
		assertEquals("订阅", header.rightTxt.getText().toString());
		// newest first; the last row brings the second page
		assertEquals("身体与情绪", ((NewsBean) list.getAdapter().getItem(1)).title);
		// Selecting the last row makes the list fetch its next page; 13 is the header plus twelve
		// items.
		list.setSelection(list.getAdapter().getCount() - 1);
		await("the second page", () -> list.getAdapter().getCount() == 13);
		assertEquals("感恩练习", ((NewsBean) list.getAdapter().getItem(12)).title);

		// The header label shows the next action, so it reads the unsubscribe text once the
		// subscription is stored.
		header.rightImg.performClick();
		await("the subscription", () -> "退订".equals(header.rightTxt.getText().toString()));
		assertTrue(server.state.has("subs", "user_id", "1", "category_id", "1"));
		header.rightImg.performClick();
		await("the unsubscription", () -> "订阅".equals(header.rightTxt.getText().toString()));
		assertFalse(server.state.has("subs", "user_id", "1", "category_id", "1"));
	}
}
