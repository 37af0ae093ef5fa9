package cn.wk.libs4a.net;

import static org.junit.Assert.assertTrue;

import cn.telravio.ydxq.AppTest;

import org.junit.Test;

public class _HttpRequestTest extends AppTest {

	@Test
	public void aCallPostsItsFormAndTheKeptOperatorToBaseUrl() {
		server.on("GetMerchantInfo", call -> call.params);
		app().sp.setString("operator", "op7");
		String json = new _HttpRequest(app()).GetMerchantInfo("P100");
		assertTrue(json, json.contains("\"posCode\":\"P100\"") && json.contains("\"operator\":\"op7\""));
	}

	@Test
	public void aStoreReviewSendsItsBranchCode() {
		server.on("store_comment", call -> call.params);
		String json = new _HttpRequest(app()).store_comment("t1", "S1", "7", 5, "好", 4, 4, 5, 35, "B02");
		assertTrue(json, json.contains("\"branchcode\":\"B02\""));
	}
}
