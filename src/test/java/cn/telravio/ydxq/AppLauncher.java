/*
 * Runs LaunchScreen through JUnitCore from a plain main method, handing the optional first
 * argument over as the launch.activity system property.
 */
package cn.telravio.ydxq;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric, as a phone would, against the running stand-in server:
 * `AppLauncher [activity class]`, SplashActivity by default. Prints what each screen shows.
 */
public class AppLauncher {

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("launch.activity", args[0]);
		}
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Prints each failure's stack trace first, then exits with 0 only when every test passed
		// and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
