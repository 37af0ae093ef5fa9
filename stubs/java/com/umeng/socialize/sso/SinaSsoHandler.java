// Stand-in for the Umeng share SDK's SinaSsoHandler: Sina Weibo SSO handler (does no SSO).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	static final int REQUEST_CODE = 0x5501;

	public SinaSsoHandler() {
		super(REQUEST_CODE);
	}
}
