/*
 * Sets up the server client, the share helper and the share image at start, then rebuilds the
 * logged-in user from the login answer kept in preferences. setLoginSession writes that answer and
 * refreshes user, so user always follows the kept session. getSession parses the answer again on
 * every call. Static fields carry the booking flow's type and chosen slot between screens.
 */
package cn.telravio.ydxq;

import android.app.Activity;

import cn.telravio.ydxq.act.login.User;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.telravio.ydxq.net.HttpRequest;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.utils.WKUmShareUtils;

import com.umeng.socialize.media.UMImage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The app: its server client, the login session and the booking flow's shared state.
 */
public class IApplication extends WKApplication {

	/** The booking flow running: 1 questionnaire, 2 follow-up, 3 urgent. */
	public static int yuyue_type;
	/** The chosen slot, "yyyyMMddHH"; "" while none is chosen. */
	public static String dayAndTime = "";
	/** Fills the phone login form; off in a release. */
	public static boolean isAutoLogin = false;
	/** Open-platform keys, given by the app's owner. */
	public static String weixinAppID = "";
	public static String weixinAppSecret = "";
	public static String tencentAppID = "";
	public static String tencentAppKEY = "";
	/** The image that goes with a share. */
	public static UMImage image;
	/** Prefix of the image paths that are not absolute. */
	public static String IMG_URL_BASE;

	public HttpRequest net;
	/** The logged-in user, kept with the session; null when logged out. */
	public User user;
	public WKUmShareUtils shareUtils;
	public PlayKit playKit = new PlayKit();

	@Override
	public void onCreate() {
		// Runs first so that sp exists before keepUser reads the session.
		super.onCreate();
		net = new HttpRequest(this);
		IMG_URL_BASE = BASE_URL;
		image = new UMImage(this, R.drawable.ic_launcher);
		shareUtils = new WKUmShareUtils(this, weixinAppID, weixinAppSecret, tencentAppID, tencentAppKEY);
		keepUser();
	}

	/**
	 * The login answer kept by setLoginSession, or null when logged out.
	 */
	public UserLoginBean getSession() {
		// A missing key reads as "" through WKPreferences, which is the logged-out case.
		String json = sp.getString("session");
		if (json.equals("")) {
			return null;
		}
		// The whole wrapped answer is kept, so the payload is taken from its data field.
		BaseBean<UserLoginBean> bean = new Gson().fromJson(json, new TypeToken<BaseBean<UserLoginBean>>() {
		}.getType());
		return bean == null ? null : bean.data;
	}

	/**
	 * Keeps the login answer and its user; "" logs out.
	 */
	public void setLoginSession(String json) {
		sp.setString("session", json);
		keepUser();
	}

	/** Sets user from the kept session. */
	private void keepUser() {
		UserLoginBean session = getSession();
		// Cleared first so that a removed or empty session leaves user null.
		user = null;
		if (session != null) {
			user = new User();
			// The numeric id becomes a string, e.g. id 42 gives user_id "42".
			user.user_id = session.user.id + "";
		}
	}

	/**
	 * True on the first call after installing, false after.
	 */
	public boolean isFirstOpen() {
		// Reads and then clears the flag, so the first call returns true and every later call
		// false.
		boolean first = sp.getBoolean("first_open", true);
		sp.setBoolean("first_open", false);
		return first;
	}

	/**
	 * Sends the time spent reading an article, off the main thread.
	 */
	public void sendReadNews(final String user_id, final String news_id, final String cost_time) {
		// The request runs on its own thread and its answer is not used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				net.read(user_id, news_id, cost_time);
			}
		}).start();
	}

	public void initApp(Activity activity) {
		curAct = activity;
	}
}
