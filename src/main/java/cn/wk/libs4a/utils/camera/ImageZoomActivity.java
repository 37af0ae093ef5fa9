/*
 * Shows the image named by the "uri" extra in a zoomable view. When loading completes, it records
 * the bitmap's size, and for a file over 2 MiB it rewrites the loader's file as a lower-quality
 * JPEG. loadXml sets the layout, init reads the extras and binds views, and setData starts the
 * load, so setData relies on views found in init. Save stays unclickable until the load finishes,
 * then returns uri, width and height with RESULT_OK; close goes back. onStop recycles the view.
 */
package cn.wk.libs4a.utils.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomActivity extends WKBaseActivity implements View.OnClickListener {
	private String uri;
	protected int width;
	protected int height;
	private PhotoView img;
	private View close;
	private View save;
	private Bitmap bitmap;
	private View progress;
	private int type;

	@Override
	public void loadXml() {
		setContentView(R.layout.zoom);
	}

	@Override
	public void init() {
		uri = getIntent().getStringExtra("uri");
		type = getIntent().getIntExtra("type", 0);

		img = (PhotoView) findViewById(R.id.photo);
		close = findViewById(R.id.zoom_close);
		close.setOnClickListener(this);
		save = findViewById(R.id.zoom_save);
		save.setOnClickListener(this);
		progress = findViewById(R.id.progress);

	}

	@Override
	public void setData() {
		if (uri != null) {
			// Save is re-enabled only in onLoadingComplete, so the width and height that onClick
			// returns come from the loaded bitmap, not their default of 0.
			save.setClickable(false);
			app().imageLoader.displayImage(uri, img, app().options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted() {
				}

				// Nothing happens on failure, so the progress view stays visible and save stays
				// unclickable.
				@Override
				public void onLoadingFailed(FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(Bitmap loadedImage) {
					// uri is treated as a local path. File.length() gives 0 for a missing file, so
					// such an image is never compressed.
					long imgSize = new File(uri).length();
					// Threshold of 2 MiB, in bytes.
					double size = 1024 * 1024 * 2d;
					if (imgSize > size) {// 压缩
						// Target ratio minus a margin, e.g. a 4 MiB file: 2/4 - 0.1 = 0.4, so JPEG
						// quality 40; from 20 MiB up the quality stays at 0.
						float quality = (float) Math.max(size / imgSize - 0.1, 0);
						WKApplication.showMsg("文件大于2m：" + quality);
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(app().imageLoader.getFilePath(uri));
							// quality * 100 is truncated to an int, e.g. 0.4f gives 40. Failing to
							// open the file is only logged, and finally closes any stream that was
							// opened.
							loadedImage.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), out);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// These are the in-memory bitmap's dimensions. Compressing to a file does not
					// change them.
					width = loadedImage.getWidth();
					height = loadedImage.getHeight();
					progress.setVisibility(View.GONE);
					img.setClickable(true);
					save.setClickable(true);

				}

				@Override
				public void onLoadingCancelled() {
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zoom_close) {
			onBackPressed();
		} else if (id == R.id.zoom_save) {
			// The result carries the uri extra as received, whether or not a compressed file was
			// written.
			Intent i = new Intent();
			i.putExtra("uri", uri);
			i.putExtra("width", width);
			i.putExtra("height", height);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	/**
	 * Writes the bitmap under an affairs folder on external storage when it is mounted; otherwise
	 * it only shows a message.
	 */
	private void saveLocal() {
		// 判断sdcard是否挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveSD(Environment.getExternalStorageDirectory() + "/affairs");
		} else {
			// 没内存卡要做出提示
			WKApplication.showMsg("已保存到");
		}

	}

	/**
	 * 将图片保存到sd卡
	 */
	private void saveSD(String path) {
		// The result of mkdirs is not checked. If the folder can't be made, opening the stream
		// throws and the catch shows the error message.
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		FileOutputStream outStream = null;
		try {
			// The name is a millisecond timestamp, so a second save in the same millisecond
			// overwrites the first.
			File file = new File(destDir, System.currentTimeMillis() + ".png");
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			WKApplication.showMsg("已保存到本地");
		} catch (Exception e) {
			e.printStackTrace();
			WKApplication.showMsg("保存异常");
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Guards against onStop running before init has found the view.
		if (img != null) {
			img.recycle();
		}
	}

}
