/*
 * Gives the Robolectric activity tests one shared harness. Before each test it points
 * WKApplication.BASE_URL at a new StubServer, so every request the app builds reaches that server,
 * and it stops the server after the test. Subclasses build activities with start, wait for answers
 * from server threads with await, move the looper clock with idleFor for timers, and read results
 * through started and texts.
 */
package cn.telravio.ydxq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wk.libs4a.WKApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// BASE_URL is static, so it has to be set before the test builds any activity that sends a
		// request.
		WKApplication.BASE_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected IApplication app() {
		return (IApplication) RuntimeEnvironment.getApplication();
	}

	/** Logs the user in as LoginAct would keep the answer. */
	protected void logIn(String name, String password) {
		// Sends the login through the app's own net call and stores the raw answer as the session,
		// so activities started afterwards find a logged-in user.
		String answer = app().net.login(name, password);
		app().setLoginSession(answer);
	}

	/** Runs the main looper until the condition holds; the server answers on real threads. */
	protected static void await(String what, BooleanSupplier condition) {
		// The deadline is ten seconds of real time. Each round idles the main looper, so callbacks
		// posted by finished requests run before the condition is checked, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which is the only way out of the loop other than
				// the return.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idleFor(long millis) {
		// Only the looper clock moves and there is no real waiting. Delayed posts due within that
		// time run, but answers still in flight on server threads are not awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup drives the activity through create, start and resume, so its first layout exists
		// and any requests it sends at start are under way on return.
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last, or null. */
	protected static Intent started(Activity activity) {
		// Each call takes the oldest started intent not yet read off the shadow's queue. A second
		// call returns the next intent or null, so every click should be read exactly once.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The shown texts of a view tree, in tree order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view cuts off its whole subtree, whether it is INVISIBLE or GONE, and empty
		// texts are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
