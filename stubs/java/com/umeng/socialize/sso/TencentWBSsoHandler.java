// Stand-in for the Umeng share SDK's TencentWBSsoHandler: Tencent Weibo SSO handler (does no SSO).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
	static final int REQUEST_CODE = 0x5502;

	public TencentWBSsoHandler() {
		super(REQUEST_CODE);
	}
}
