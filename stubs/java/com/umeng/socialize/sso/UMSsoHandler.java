// Stand-in for the Umeng share SDK's UMSsoHandler: base of the single-sign-on handlers, each
// identified by the request code of its (never started) authorisation activity. No SSO is done.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	private final int requestCode;

	UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// No authorisation is ever pending in the stand-in, so there is nothing to complete.
	}
}
