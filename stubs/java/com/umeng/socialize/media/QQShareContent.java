// Stand-in for the Umeng share SDK's QQShareContent: share content for QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
