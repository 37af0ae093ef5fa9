// Stand-in for the Umeng share SDK's UMImage: the image attached to share content, given as a
// drawable resource; nothing is sent, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
