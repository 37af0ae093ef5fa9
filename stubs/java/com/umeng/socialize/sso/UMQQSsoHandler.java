// Stand-in for the Umeng share SDK's UMQQSsoHandler: QQ SSO handler; takes the app id and key but
// does no SSO.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	static final int REQUEST_CODE = 0x5503;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(REQUEST_CODE);
	}

	public void addToSocialSDK() {
		// No platform SDK to register with.
	}
}
