// Stand-in for the Umeng share SDK's UMWXHandler: WeChat platform handler; keeps the app id,
// secret and friends/moments choice it is given but reaches no WeChat client.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	private final Context context;
	private final String appId;
	private final String appSecret;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		// No WeChat SDK to register with.
	}
}
