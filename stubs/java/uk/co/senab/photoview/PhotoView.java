// Stand-in for the PhotoView library's PhotoView: a plain ImageView (no zoom) with recycle(),
// which drops the shown drawable without recycling its bitmap (an image cache may still hold it).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public void recycle() {
		setImageDrawable(null);
	}
}
