/*
 * Runs a pick-or-capture then crop flow over startActivityForResult. clickPhoto or clickCamera
 * start a gallery pick or a camera capture. The host Activity must forward its results to
 * onActivityResult, which passes the chosen image's Uri to cropPhoto. When the crop result comes
 * back, the bitmap is saved as a JPEG under SavePath and handed with that path to an
 * IImageCallBack. Camera and crop both use the fixed name WK_CROP_FILE, so each run overwrites the
 * previous file.
 */
package cn.wk.libs4a.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理图片裁剪等操作
 *
 */
public class WKPhotoUtil {
    /**
     * These request codes let onActivityResult tell the three results apart, so they must stay
     * distinct.
     */
    private static final int Code_PHOTO = 1;
    private static final int Code_CAMERA = 2;
    private static final int Code_CROP = 3;
    private static final String WK_CROP_FILE = "WK_CROP_FILE.jpg";
    /**
     * Computed once at class load; the trailing slash lets SavePath + WK_CROP_FILE form the full
     * path.
     */
    private static final String SavePath = Environment.getExternalStorageDirectory().toString() + "/crop/";

    public WKPhotoUtil() {

    }

    public void clickPhoto(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        context.startActivityForResult(intent, Code_PHOTO);
    }

    public void clickCamera(Activity context) {
        //调用系统相机 启动startActivityForResult
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image to this file at the storage root, so the
        // camera branch reads that file back and not the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), WK_CROP_FILE)));
        context.startActivityForResult(intent, Code_CAMERA);
    }

    /**
     * Results with any other request code are ignored; the crop branch checks only that data is
     * non-null, not resultCode.
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, IImageCallBack callBack) {
        switch (requestCode) {
            case Code_PHOTO:// 相册
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    cropPhoto(context, uri);
                }
                break;
            case Code_CAMERA:// 相机
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(Environment.getExternalStorageDirectory(), WK_CROP_FILE);
                    cropPhoto(context, Uri.fromFile(file));
                }
                break;
            case Code_CROP:// 取得裁剪后的图片
                if (data != null) {
                    // The bitmap is in the "data" extra because cropPhoto asked for return-data;
                    // the callback gets the path whether or not setPicToSD wrote the file.
                    Bitmap bmp_result = data.getExtras().getParcelable("data");
                    setPicToSD(bmp_result);
                    callBack.onResult(bmp_result, SavePath + WK_CROP_FILE);
                }
                break;
            default:
                break;
        }
    }

    // 裁剪图片
    private void cropPhoto(Activity context, Uri uri) {
        // Asks for a 1:1 crop box scaled to 150 by 150 pixels, returned as a bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, Code_CROP);
    }

    /**
     * 保存图片
     */
    private void setPicToSD(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // Nothing is written when external storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            return;
        }
        FileOutputStream fos = null;
        File dir = new File(SavePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String imageName = SavePath + WK_CROP_FILE;
        L.wj("imageName : " + imageName);
        try {
            fos = new FileOutputStream(imageName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // fos stays null if opening the file failed, so only an opened stream is flushed and
            // closed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface IImageCallBack {
        public void onResult(Bitmap bit, String path);
    }
}
