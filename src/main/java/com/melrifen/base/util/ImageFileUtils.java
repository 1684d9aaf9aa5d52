/*
 * Copies and saves image files and builds the paths and URIs used for them. copyFileToDcim streams
 * a file into the public DCIM folder through StreamUtils.copyStream. saveBitmap writes a JPEG
 * under a folder named after the package on external storage, and falls back to the app's files
 * directory when storage is not mounted. scanMediaFile asks the media scanner to index one file.
 * Failures come back as null or an empty string rather than as exceptions.
 */
package com.melrifen.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileUtils {
	/**
	 * Built once, when the class loads, from the external storage root at that moment.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/jxsg/images";

	/**
	 * 复制单个文件到DCIM目录
	 */
	public static File copyFileToDcim(Context context, File srcFile, String newName) {
		// A missing source with a non-empty name still reaches the copy, where opening it throws
		// and null is returned.
		if (context == null || srcFile == null || (!srcFile.exists() && TextUtils.isEmpty(newName))) {
			return null;
		}
		String storageState = Environment.getExternalStorageState();
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		
		File targetFile = null; 
		// 获得相册目录
		File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		targetFile = new File(dcimDir, newName);
		if(!dcimDir.exists()){
			dcimDir.mkdirs();
		}
		
		try (InputStream is = new FileInputStream(srcFile);
				OutputStream os = new FileOutputStream(targetFile)) {
			long size = StreamUtils.copyStream(is, os);
			// An empty source copies 0 bytes and returns null, although the target file has
			// already been created.
			if (size > 0) {
				return targetFile;
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将Bitmap保存为JPEG文件
	 *
	 * @return 文件路径，失败时为空字符串
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
		Log.e("", "保存图片");
		try {
			String path = getExternalPackagePath(context, "/imageCache");
			if (TextUtils.isEmpty(path)) {
				path = getAppFilesPath(context, "/imageCache");
			}

			if (TextUtils.isEmpty(path)) {
				return "";
			}
			File fileFolder = new File(path);
			if (!fileFolder.exists()) {
				fileFolder.mkdirs();
			}
			// The fixed suffix .JPEG is added, and an older file with that name is deleted first.
			File file = new File(path, fileName + ".JPEG");   //创建文件
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Log.e("", "已经保存");
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getAppFilesPath(Context context, String subFolder) {
		return context.getFilesDir().getAbsolutePath() + subFolder;
	}

	/**
	 * 根据文件对象获得文件的url地址<br>
	 * @param file 需要转换为path地址的文件对象
	 * @return 对应文件的path
	 */
	public static String getFileUri(File file) {
		return  Uri.decode(Uri.fromFile(file).toString());
	}

	/**
	 * 获取外部包所在路径<br>
	 * @param context 环境
	 * @param subFolder 二级目录
	 * @return 拼好的目录
	 */
	public static String getExternalPackagePath(Context context, String subFolder) {
		String path = "";
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// subFolder is appended as it is, so it must start with a separator, as "/imageCache"
			// does.
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + context.getPackageName() + subFolder;
		}
		return path;
	}

	/**
	 * 扫描系统目录的文件<br>
	 * @param filePath 文件必须到达文件名
	 */
	public static void scanMediaFile(Context context, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri contentUri = Uri.fromFile(file);
		scanIntent.setData(contentUri);
		context.sendBroadcast(scanIntent);
	}
}
