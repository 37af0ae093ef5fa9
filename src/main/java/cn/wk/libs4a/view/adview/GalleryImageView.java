/*
 * A banner page view whose setUrl hands the address to setBigUrl of the gallery view it extends.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;

import cn.wk.libs4a.view.gallery.WKPhotoViewForGallery;

/**
 * A banner page: the gallery's image view, loading the image of setUrl.
 */
public class GalleryImageView extends WKPhotoViewForGallery {

	public GalleryImageView(Context context) {
		super(context);
	}

	public void setUrl(String url) {
		setBigUrl(url);
	}
}
