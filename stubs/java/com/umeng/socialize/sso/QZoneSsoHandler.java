// Stand-in for the Umeng share SDK's QZoneSsoHandler: QQ zone SSO handler; takes the app id and key but
// does no SSO.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	static final int REQUEST_CODE = 0x5504;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(REQUEST_CODE);
	}

	public void addToSocialSDK() {
		// No platform SDK to register with.
	}
}
