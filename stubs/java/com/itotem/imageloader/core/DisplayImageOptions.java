// Stand-in for the older image-loader API's DisplayImageOptions: wraps Universal Image Loader
// 1.9.5's display options, built through the older Builder methods.
package com.itotem.imageloader.core;

import com.itotem.imageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions uilOptions;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions uilOptions) {
		this.uilOptions = uilOptions;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder cacheOnDisc() {
			builder.cacheOnDisk(true);
			return this;
		}

		public Builder cacheInMemory() {
			builder.cacheInMemory(true);
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			if (imageScaleType == ImageScaleType.EXACT) {
				builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
			}
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
