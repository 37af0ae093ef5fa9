// Stand-in for the Umeng share SDK's UMWXHandler: WeChat platform handler; takes the app id,
// secret and friends/moments choice but reaches no WeChat client.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
		// No WeChat SDK to register with.
	}
}
