// Stand-in for the Umeng push SDK's PushAgent: delivers no push messages; it only keeps the
// enabled/disabled switch, persisted in the app's private SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
	private static final String PREFS_NAME = "umeng_push_stand_in";
	private static final String KEY_ENABLED = "enabled";

	private static PushAgent instance;

	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
		// No push service to notify.
	}

	public void enable() {
		prefs.edit().putBoolean(KEY_ENABLED, true).commit();
	}

	public void disable() {
		prefs.edit().putBoolean(KEY_ENABLED, false).commit();
	}

	public boolean isEnabled() {
		return prefs.getBoolean(KEY_ENABLED, false);
	}
}
