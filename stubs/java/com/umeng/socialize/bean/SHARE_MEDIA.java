// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Umeng's SHARE_MEDIA lists many more platforms than these five.
	 */
	QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, TENCENT
}
