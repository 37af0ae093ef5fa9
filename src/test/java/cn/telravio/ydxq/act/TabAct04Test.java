/*
 * Tests the profile tab for user 1, who is logged in before every test. The name, number and
 * avatar come from the session, and the avatar is refreshed from the server's users table on each
 * resume. The helpers play the phone's side: picture writes a blank JPEG of a given size, crop
 * cuts the centre square to outputX and hands the result back through receiveResult, and choose
 * taps the avatar and then one option of its popup. A picture must pass pick or camera, then crop,
 * then upload before it is kept and shown.
 */
package cn.telravio.ydxq.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.login.BindPhoneAct;
import cn.telravio.ydxq.act.tab4.setting.UserSettingAct;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TabAct04Test extends AppTest {

	@Before
	public void loggedIn() {
		// Every test here starts with user 1's session.
		logIn("demo_user", "PASSWORD_PLACEHOLDER");
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private String avatar() {
		// Reads the avatar from the session the app keeps, not from the image view.
		return app().getSession().user.avatar;
	}

	/** A picture as the phone's camera or gallery leaves it. */
	private static void picture(File file, int width, int height) throws IOException {
		// Only the size matters to the tests; the pixels keep the initial value of a new
		// BufferedImage.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Answers the started crop as the phone's crop screen: the centre square, outputX wide. */
	private static void crop(Activity act) throws IOException {
		Intent crop = started(act);
		// The app's pick or camera result must be followed by the crop intent, or this check
		// fails.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		BufferedImage in = ImageIO.read(new File(crop.getData().getPath()));
		// For a 600×400 picture, side is 400, x is 100 and y is 0, so the square from (100,0) to
		// (500,400) is scaled to outputX on each side.
		int side = Math.min(in.getWidth(), in.getHeight());
		int size = crop.getIntExtra("outputX", 0);
		BufferedImage out = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int x = (in.getWidth() - side) / 2, y = (in.getHeight() - side) / 2;
		out.createGraphics().drawImage(in, 0, 0, size, size, x, y, x + side, y + side, null);
		// The cropped file goes to the URI the app put in EXTRA_OUTPUT, which is where the app
		// reads it back.
		ImageIO.write(out, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result carries null data, so the app has to find the picture at its own output path.
		shadowOf(act).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** Taps the avatar and one of the choices it offers; the intent that starts. */
	private static Intent choose(TabAct04 tab, int choice) {
		tab.findViewById(R.id.center_img).performClick();
		// The options live in the popup window that the avatar tap shows, not in the activity's
		// layout.
		shadowOf(tab.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
		return started(tab);
	}

	@Test
	public void theProfileTakesTheServersUserOnEachReturnAndOpensBindingAndSettings() {
		// The avatar path is relative, and the test expects the session to hold it with the base
		// URL in front.
		server.state.find("users", "id", "1").addProperty("avatar", "static/avatar2.png");
		ActivityController<TabAct04> controller = Robolectric.buildActivity(TabAct04.class).setup();
		TabAct04 tab = controller.get();
		assertEquals("demo_user", text(tab, R.id.center_name));
		assertEquals("编号：1", text(tab, R.id.center_id));
		ImageView image = tab.findViewById(R.id.center_img);
		await("the avatar", () -> (server.baseUrl() + "static/avatar2.png").equals(avatar()) && image.getDrawable() != null);

		server.state.find("users", "id", "1").addProperty("avatar", "static/doctor1.png");
		// Pausing and resuming stands for returning to the tab, which should fetch the user again
		// and pick up the changed avatar.
		controller.pause().resume();
		await("the new avatar", () -> (server.baseUrl() + "static/doctor1.png").equals(avatar()));

		assertEquals("绑定手机", text(tab, R.id.center_bindphone));
		tab.findViewById(R.id.center_bindphone).performClick();
		assertEquals(BindPhoneAct.class.getName(), started(tab).getComponent().getClassName());
		((WKHeader) tab.findViewById(R.id.header)).rightImg.performClick();
		assertEquals(UserSettingAct.class.getName(), started(tab).getComponent().getClassName());
	}

	@Test
	public void withoutSessionUserTheTabFetchesNothingAndTheAvatarOffersNothing() throws Exception {
		// An empty answer gives a session with no user.
		app().setLoginSession("");
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Crashes on background threads are collected instead of ending the run; the finally block
		// puts the old handler back so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			TabAct04 tab = start(TabAct04.class);
			// A short looper run and half a second of real time give any fetch thread the chance
			// to fail before the crash list is checked.
			idleFor(10);
			Thread.sleep(500);
			assertEquals(List.of(), crashes);
			tab.findViewById(R.id.center_img).performClick();
			// No popup means the avatar offers no choices without a user.
			assertNull(shadowOf(tab.getApplication()).getLatestPopupWindow());
			// Called directly with null data, this must not throw when there is no user.
			tab.onActivityResult(1, Activity.RESULT_OK, null);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aGalleryPictureIsCroppedUploadedKeptAndShown() throws Exception {
		TabAct04 tab = start(TabAct04.class);
		Intent pick = choose(tab, R.id.btn_selection_photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(tab.getCacheDir(), "gallery.jpg");
		// A landscape picture, so the crop has to take the middle 400 pixels of its width.
		picture(picked, 600, 400);
		shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(tab);
		await("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		ImageView image = tab.findViewById(R.id.center_img);
		// The shown bitmap is 256 wide, which is the outputX the crop intent asked for.
		assertEquals(256, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Fetches user 1 from the server again, so the link is what the server kept rather than
		// the session's copy.
		String link = JsonParser.parseString(app().net.user(1)).getAsJsonObject().getAsJsonObject("data")
				.getAsJsonObject("user").get("avatar").getAsString();
		// The server files avatars under static/avatar/ with the user id and an underscore as
		// prefix; the link also serves as the failure message.
		assertTrue(link, link.startsWith(server.baseUrl() + "static/avatar/1_"));
		// Downloads the kept file over HTTP to check that it really is the 256×256 crop.
		BufferedImage kept = ImageIO.read(new URL(link));
		assertEquals(256, kept.getWidth());
		assertEquals(256, kept.getHeight());
	}

	@Test
	public void anUploadTheServerRefusesLeavesThePictureAsItWas() throws Exception {
		TabAct04 tab = start(TabAct04.class);
		Intent camera = choose(tab, R.id.btn_selection_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the account is removed meanwhile
		server.state.table("users").remove(server.state.find("users", "id", "1"));
		// The camera writes to the output URI the app gave it. At 300×500 the crop takes side 300
		// with x 0 and y 100.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 500);
		shadowOf(tab).receiveResult(camera, Activity.RESULT_OK, null);
		crop(tab);
		await("the refusal", () -> "上传出错".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(100);
		// After the refusal the avatar view still has no drawable.
		assertNull(((ImageView) tab.findViewById(R.id.center_img)).getDrawable());
	}
}
