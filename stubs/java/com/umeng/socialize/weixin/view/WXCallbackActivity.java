// Stand-in for the Umeng share SDK's WXCallbackActivity: the WeChat callback activity, here a
// plain Activity with nothing to handle.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
