/*
 * Subclass that adds nothing to the Umeng WeChat callback activity; all behavior is inherited.
 */
package cn.wk.libs4a.utils.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
