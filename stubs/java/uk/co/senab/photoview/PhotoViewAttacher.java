// Stand-in for the PhotoView library's PhotoViewAttacher: no zoom; it takes over the touches of
// an ImageView and reports a single tap (a press released without moving past the touch slop) to
// the OnPhotoTapListener, with the tap position as fractions of the view's width and height.
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class PhotoViewAttacher {
	private ImageView imageView;
	private OnPhotoTapListener photoTapListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean isTap;

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				isTap = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					isTap = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isTap && photoTapListener != null && v.getWidth() > 0 && v.getHeight() > 0) {
					// The position is given as fractions of the whole view. PhotoView instead
					// gives fractions of the displayed photo, does not call onPhotoTap for taps
					// outside the photo, and waits until a double tap is ruled out.
					photoTapListener.onPhotoTap(v, event.getX() / v.getWidth(), event.getY() / v.getHeight());
				}
				isTap = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_DOWN:
				isTap = false;
				break;
			}
			return true;
		}
	};

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
		imageView.setOnTouchListener(touchListener);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView = null;
		}
		photoTapListener = null;
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
