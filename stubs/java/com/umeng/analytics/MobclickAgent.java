// Stand-in for the Umeng analytics SDK's MobclickAgent: collects and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onKillProcess(Context context) {
		// No analytics session to save.
	}
}
