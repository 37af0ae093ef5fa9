package cn.wk.libs4a.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import cn.telravio.ydxq.AppTest;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WKBDLocationUtilsTest extends AppTest {

	@Test
	public void startDeliversALocationTheCityIsKeptAndStartOnceStopsAfterTheFirst() {
		WKBDLocationUtils loc = new WKBDLocationUtils(app());
		assertEquals("威海市", loc.city_name);
		assertEquals("1258", loc.city_id);
		loc.start();
		idleFor(10);
		assertEquals("威海市", loc.getCity());
		assertTrue(loc.lat() != 0 && loc.lng() != 0);
		loc.saveCity("烟台市", "1260");
		assertEquals("烟台市", app().sp.getString("CITY_NAME"));
		WKBDLocationUtils again = new WKBDLocationUtils(app());
		assertEquals("烟台市", again.city_name);
		assertEquals("1260", again.city_id);

		List<Integer> fixes = new ArrayList<>();
		again.startOnce(new Handler(Looper.getMainLooper(), msg -> fixes.add(msg.what)));
		idleFor(5000);
		assertEquals(Arrays.asList(1), fixes);
	}

	@Test
	public void startKeepsDeliveringAFixEverySecond() {
		WKBDLocationUtils loc = new WKBDLocationUtils(app());
		List<BDLocation> fixes = new ArrayList<>();
		loc.mLocClient.registerLocationListener(fixes::add);
		loc.start();
		idleFor(3500);
		assertEquals(4, fixes.size());
	}
}
