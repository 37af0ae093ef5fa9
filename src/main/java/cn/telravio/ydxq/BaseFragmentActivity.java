package cn.telravio.ydxq;

import cn.wk.libs4a.WKBaseFragmentActivity;

/**
 * Base of the app's screens that hold fragments.
 */
public abstract class BaseFragmentActivity extends WKBaseFragmentActivity {
}
