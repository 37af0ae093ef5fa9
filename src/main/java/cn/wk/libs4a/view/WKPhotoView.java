/*
 * Full-screen image viewer that reads a URL or file path from the "img" extra and shows it,
 * closing on a tap. Strings containing "http" go through the app's image loader; once loading
 * finishes or fails, PhotoViewAttacher adds zooming and its tap listener closes the screen. Any
 * other string is treated as a local file path and shown without zoom, closed by the plain click
 * listener set in init. setData uses iv_photo, so init must have run before it.
 */
package cn.wk.libs4a.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图显示的Activity, 使用方法：
 * 
 * 1)过intent传入string 类型 的img 值表示大图地址
 * 2)点击图片可关闭此Activity
 * 
 * */
public class WKPhotoView extends WKBaseActivity {
	private ImageView iv_photo;
	private String imgUrl;

	private PhotoViewAttacher mAttacher;
	public Handler bitmapUrlLoad = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	@Override
	public void onDestroy() {
		super.onDestroy();
		// An attacher exists only on the remote branch after the loader reports back, so it may be
		// null here.
		if (mAttacher != null)
			mAttacher.cleanup();
		app().recycleImageView(iv_photo);
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.wk_photo_view);
	}

	@Override
	public void init() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imgUrl = bundle.getString("img");
			if (imgUrl != null && !imgUrl.equals("")) {
				// This is a substring test, so any string with "http" anywhere in it, including a
				// file path, takes the loader branch.
				if (imgUrl.contains("http")) {
					app().imageLoader.displayImage(imgUrl, iv_photo,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted() {
								}

								@Override
								public void onLoadingFailed(FailReason reason) {
									addBackMethon();
								}

								@Override
								public void onLoadingComplete(Bitmap bitmap) {
									addBackMethon();
								}

								@Override
								public void onLoadingCancelled() {
								}
							});
				} else {
					// 支持File传值方式
					iv_photo.setImageURI(Uri.fromFile(new File(imgUrl)));
				}

			}
		}

	}

	/**
	 * Created after loading so it wraps the image that is now showing. From then on, taps reach
	 * its photo-tap listener, which also closes the screen.
	 */
	private void addBackMethon() {
		mAttacher = new PhotoViewAttacher(iv_photo);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
