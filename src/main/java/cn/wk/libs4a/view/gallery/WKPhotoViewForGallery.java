/*
 * A zoomable PhotoView that loads one image by URL through the application's image loader and
 * shows an optional progress bar during the load. setBigUrl has to be called before reload, and
 * setProgressBar before reload if the bar is to follow that load. recycle resets the view to a
 * default image resource or to no image.
 */
package cn.wk.libs4a.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import cn.wk.libs4a.WKApplication;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class WKPhotoViewForGallery extends PhotoView {
    /**
     * May stay null, and every listener callback checks it before use.
     */
    private ProgressBar progressBar;
    private String bigUrl;
    /**
     * Zero means no default image, so recycle then clears the view to a null bitmap.
     */
    private int defaultImageRes = 0;
    private Context mContext;

    public WKPhotoViewForGallery(Context context) {
        super(context);
        this.mContext = context;
    }

    public WKPhotoViewForGallery(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public WKPhotoViewForGallery(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = context;
    }

    /**
     * Casts the application context, so the app must be a WKApplication for reload to reach
     * imageLoader.
     */
    public WKApplication app() {
        return (WKApplication) mContext.getApplicationContext();
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setDefault(int resId) {
        defaultImageRes = resId;
    }

    /**
     * Passing false does nothing. With true, the view shows the default resource, or no bitmap
     * when none is set.
     */
    public void recycle(boolean showDefault) {
        if (showDefault) {
            if (defaultImageRes == 0) {
                setImageBitmap(null);
            } else {
                setImageResource(defaultImageRes);
            }
        }
    }

    public void reload() {
        // Loads bigUrl into this view. Failure, completion and cancellation each hide the bar, so
        // it does not stay visible whichever way the load ends.
        app().imageLoader.displayImage(bigUrl, this, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

}
