// Stand-in for the Umeng share SDK's UMImage: the image attached to share content, given as a
// drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final Context context;
	private final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
