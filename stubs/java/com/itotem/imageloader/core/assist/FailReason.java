// Stand-in for the older image-loader API's FailReason: the reason passed to
// ImageLoadingListener.onLoadingFailed when Universal Image Loader 1.9.5 fails to load an image.
package com.itotem.imageloader.core.assist;

public class FailReason {
}
