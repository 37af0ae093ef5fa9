// Stand-in for the older image-loader API's ImageLoadingListener: the loading callbacks, called
// on the main thread by the adapter over Universal Image Loader 1.9.5.
package com.itotem.imageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {
	void onLoadingStarted();

	void onLoadingFailed(FailReason failReason);

	void onLoadingComplete(Bitmap loadedImage);

	void onLoadingCancelled();
}
