/*
 * Copies a bundled raw region database into the app's data directory on first use and opens it
 * with SQLiteDatabase. openDataBase must run before the database field is used, and closeDatabase
 * releases it afterwards.
 */
package cn.telravio.ydxq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.telravio.ydxq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

	/**
	 * Bytes moved per read in the copy loop; a larger value only means fewer reads.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String DB_NAME = "region_2.db"; // 保存的数据库文件名
	private static final String PACKAGE_NAME = "cn.telravio.ydxq";
	/**
	 * With the usual data directory this gives /data/data/cn.telravio.ydxq; the file goes
	 * straight there.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME; // 在手机里存放数据库的位置

	private Context mContext;

	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 打开数据库
	 * 
	 */
	public void openDataBase() {
		this.database = openDataBase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * Only when the target file is missing does it stream R.raw.region into it and open the
	 * result; the copy stops once read returns no more bytes.
	 */
	private SQLiteDatabase openDataBase(String filepath) {
		File file = new File(filepath);
		if (file.exists() == false) {
			InputStream is = mContext.getResources().openRawResource(R.raw.region);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				return SQLiteDatabase.openOrCreateDatabase(filepath, null);
			} catch (IOException e) {
				e.printStackTrace();
				// A part-written copy is removed, so that the next open copies the file again.
				file.delete();
			}
		}
		return database;
	}

	/**
	 * 关闭数据库
	 * */
	public void closeDatabase() {
		// The null and isOpen checks let this run before any open, or twice in a row, without
		// error.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
