// Stand-in for the Umeng share SDK's service configuration: keeps the platforms, their order and
// the SSO handlers (one per request code) that are set on it.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	private SHARE_MEDIA[] platformOrder = new SHARE_MEDIA[0];

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms.clone();
	}

	public void setPlatformOrder(SHARE_MEDIA... order) {
		this.platformOrder = order.clone();
	}
}
