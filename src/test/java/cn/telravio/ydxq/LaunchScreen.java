/*
 * Reads the first activity and the server address from system properties, then for each screen
 * builds the activity from the intent the previous screen started. It dumps the screen's visible
 * texts and any dialog still showing to stdout, and follows the next started intent until four
 * screens have run or no explicit intent remains.
 */
package cn.telravio.ydxq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telravio.ydxq.db.DBManager;
import cn.wk.libs4a.WKApplication;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's screen run (see AppLauncher): starts the activity, lets it load for three
 * seconds, prints its texts top to bottom, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

	@Test
	public void run() throws Exception {
		// When ydxq.base_url is unset, whatever BASE_URL already holds stays.
		WKApplication.BASE_URL = System.getProperty("ydxq.base_url", WKApplication.BASE_URL);
		// the app's folder, as a phone has it: DBManager copies the region file there
		new File(DBManager.DB_PATH).mkdirs();
		String name = System.getProperty("launch.activity", "cn.telravio.ydxq.act.SplashActivity");
		Intent intent = new Intent().setClassName("cn.telravio.ydxq", name);
		// The cap of four ends the run even when every screen starts another, so screens that lead
		// to each other cannot loop forever.
		for (int screen = 0; screen < 4 && intent != null; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Thirty rounds of 100 ms advance both the looper clock and real time by three
			// seconds, so delayed posts and answers from server threads can both land before
			// printing.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			System.out.println("== " + type.getName());
			print(activity.getWindow().getDecorView());
			// Only the latest dialog is printed and dismissed; any earlier ones are left as they
			// are.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("-- dialog");
				print(dialog.getWindow().getDecorView());
				dialog.dismiss();
			}
			intent = shadowOf(activity).getNextStartedActivity();
			// An intent without a component cannot be resolved to an activity class here, so it is
			// printed and ends the run.
			if (intent != null && intent.getComponent() == null) {
				System.out.println("-> " + intent);
				intent = null;
			}
		}
	}

	private static void print(View v) {
		// Same walk as AppTest.collect: a hidden view skips its subtree, and empty texts are not
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
