/*
 * Drives a three-step picture flow through activity results: the camera or the gallery, then the
 * system crop, then scaling and saving. takePhoto remembers its activity so that takePhotoBack can
 * start the crop from it. The gallery and crop steps take the activity as an argument instead. All
 * files sit in one folder under fixed names, so each run overwrites the last, and initApp must run
 * before any step because getFile reads app.
 */
package cn.wk.libs4a.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.utils.WKPhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera or gallery, then a square crop of CROP_WIDTH, then the result scaled to at most maxWidth
 * on its longest side and saved as a JPEG whose path goes to ITakePhoto.handle(String). The host
 * passes its onActivityResult to takePhotoBack, selectPhotoAndCropBack and cropBack; each acts only
 * on its own request code.
 */
public class WKTakePhotoUtils {

	/** Longest side of the delivered picture, in pixels. */
	public static int maxWidth = 800;
	/** Width and height asked of the crop. */
	public static int CROP_WIDTH = 300;

	/** The request code WKPhotoUtil.clickPhoto starts the gallery with. */
	private static final int CODE_SELECT = 1;
	private static final int CODE_CAMERA = 4;
	private static final int CODE_CROP = 5;

	private static final String CAMERA_FILE = "wk_camera.jpg";
	private static final String CROP_FILE = "wk_crop.jpg";
	private static final String PHOTO_FILE = "wk_photo.jpg";

	private WKApplication app;
	/** The activity that started the camera; the crop of its photo is started from it. */
	private Activity activity;

	public WKTakePhotoUtils() {
	}

	public void initApp(WKApplication app) {
		this.app = app;
	}

	/**
	 * Starts the camera, which writes its picture to the app's camera file.
	 */
	public void takePhoto(Activity act) {
		activity = act;
		File file = getFile(CAMERA_FILE);
		// Deleting the old picture first keeps a stale file from passing the length check in
		// takePhotoBack.
		file.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		act.startActivityForResult(intent, CODE_CAMERA);
	}

	/**
	 * Starts the gallery; the picked picture is then cropped.
	 */
	public void selectPhotoAndCrop(Activity act) {
		new WKPhotoUtil().clickPhoto(act);
	}

	/**
	 * A taken picture goes on to the crop.
	 */
	public void takePhotoBack(int requestCode, int resultCode, Intent data, ITakePhoto cb) {
		if (requestCode != CODE_CAMERA || resultCode != Activity.RESULT_OK) {
			return;
		}
		File file = getFile(CAMERA_FILE);
		// A zero length means the camera wrote nothing, so the flow stops without calling cb.
		if (file.length() > 0) {
			crop(activity, Uri.fromFile(file));
		}
	}

	/**
	 * A picked picture (data.getData()) goes on to the crop.
	 */
	public void selectPhotoAndCropBack(int requestCode, int resultCode, Intent data, Activity act, ITakePhoto cb) {
		// A cancelled pick or an answer without a uri ends the flow quietly.
		if (requestCode != CODE_SELECT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		crop(act, data.getData());
	}

	/**
	 * The cropped picture, from the crop file or else the "data" bitmap, is scaled, saved and
	 * handed to cb.
	 */
	public void cropBack(int requestCode, int resultCode, Intent data, Activity act, ITakePhoto cb) {
		if (requestCode != CODE_CROP || resultCode != Activity.RESULT_OK) {
			return;
		}
		File cropFile = getFile(CROP_FILE);
		Bitmap bitmap = null;
		if (cropFile.length() > 0) {
			// The crop file is preferred; a crop app that returns only a small bitmap in the data
			// extra is still handled below.
			bitmap = BitmapFactory.decodeFile(cropFile.getPath());
		}
		if (bitmap == null && data != null) {
			bitmap = data.getParcelableExtra("data");
		}
		if (bitmap == null) {
			return;
		}
		String path = save(scale(bitmap));
		if (path != null) {
			cb.handle(path);
		}
	}

	private void crop(Activity act, Uri uri) {
		File file = getFile(CROP_FILE);
		// Cleared so that the length check in cropBack sees only this crop's output.
		file.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_WIDTH);
		intent.putExtra("outputY", CROP_WIDTH);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		act.startActivityForResult(intent, CODE_CROP);
	}

	/**
	 * The bitmap itself when its longest side is within maxWidth, else a copy scaled down to it.
	 */
	private Bitmap scale(Bitmap bitmap) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= maxWidth) {
			return bitmap;
		}
		float ratio = (float) maxWidth / longest;
		// Example: 1200x900 with maxWidth 800 gives ratio 0.667, so 800x600. The max with 1 keeps
		// a side from rounding to 0, so 4000x1 gives 800x1.
		int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Writes the bitmap as the app's photo file; its path, or null when it cannot be written.
	 */
	private String save(Bitmap bitmap) {
		File file = getFile(PHOTO_FILE);
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean written;
			try {
				// JPEG at quality 90; when compress returns false, null is returned instead of the
				// path.
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			// The same file is reused, so a later picture replaces the one at a path handed out
			// before.
			return written ? file.getPath() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A file in the app's external files folder, or in its cache folder when there is none.
	 */
	private File getFile(String name) {
		// May be null when external storage is unavailable, hence the cache folder fallback.
		File dir = app.getExternalFilesDir(null);
		if (dir == null) {
			dir = app.getCacheDir();
		}
		// mkdirs creates the folder when it is missing and does nothing when it exists.
		dir.mkdirs();
		return new File(dir, name);
	}
}
