// Stand-in for the Umeng share SDK's UMSocialService: keeps the configuration, but no platform is
// reachable, so nothing is shared, authorised, fetched or revoked. Listeners
// are called on the calling thread and never report success.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	/** Status reported when the stand-in cannot reach the platform (any value but 200). */
	private static final int STATUS_UNAVAILABLE = -1;

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(BaseShareContent media) {
	}

	public void openShare(Activity activity, boolean forceShowDialog) {
		// The stand-in has no share panel and no platform to share to.
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("stand-in share SDK cannot authorise " + platform), platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_UNAVAILABLE, null);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_UNAVAILABLE, null);
	}
}
