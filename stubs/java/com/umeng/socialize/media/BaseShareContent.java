// Stand-in for the Umeng share SDK's per-platform share content: the common base that
// UMSocialService.setShareMedia takes; nothing is shared, so the text, title, link and image set
// on it are not kept.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}
