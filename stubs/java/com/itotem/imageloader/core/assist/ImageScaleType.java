// Stand-in for the older image-loader API's ImageScaleType: the decoding scale type, handed on to
// Universal Image Loader 1.9.5 (EXACT becomes UIL's IN_SAMPLE_INT).
package com.itotem.imageloader.core.assist;

public enum ImageScaleType {
	EXACT
}
