// Stand-in for the Umeng share SDK's QZoneSsoHandler: QQ zone SSO handler; keeps the app id and
// key it is given but does no SSO.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	static final int REQUEST_CODE = 0x5504;

	private final Activity activity;
	private final String appId;
	private final String appKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(REQUEST_CODE);
		this.activity = activity;
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		// No platform SDK to register with.
	}
}
