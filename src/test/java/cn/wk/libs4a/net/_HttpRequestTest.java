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
}
