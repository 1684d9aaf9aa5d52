/*
 * Helpers for app file storage: finding or creating a directory, measuring files and directories,
 * forming cache paths and copying a file into the cache. getOrCreateDir picks external storage
 * only when the write permission is granted and the card is mounted, and the app's files directory
 * otherwise. ImageLoaderHelper uses it for the disk cache and uses getDirectorySize to report
 * cache size.
 */
package com.melrifen.util;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
	
    /**
     * Returns the directory if it already exists or was just created, and null if mkdirs fails.
     * For example, with permission and a mounted card, "imageload" and "imagecache" give the
     * external root followed by imageload/imagecache.
     */
    public static File getOrCreateDir(Context context, String interDir, String childDir){
        String cacheDir = null;
        if(hasExternalStoragePermission(context) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + interDir + File.separator + childDir;
        }else {
        	// interDir and childDir are placed under the files directory, as in the external branch.
        	cacheDir = context.getFilesDir().getAbsolutePath() + File.separator + interDir + File.separator + childDir;
        }

        File dir = null;
        if(!TextUtils.isEmpty(cacheDir)){
            dir = new File(cacheDir);
            if(!dir.exists()) {
                if(dir.mkdirs()){
                    return dir;
                }else{
                    dir = null;
                }
            }
        }
        return dir;
    }
    
    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission grants when either an IPC caller or the app itself holds
        // the permission.
        int perm = context.checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * Null, missing or non-directory input gives 0, and so does a null from listFiles on an I/O
	 * error. Subdirectories are summed recursively only when includePathFile is true. A directory
	 * holding a.txt of 100 bytes and sub/b.txt of 50 bytes gives 150, or 100 when it is false.
	 */
	public static long getDirectorySize(File file , boolean includePathFile) {
		if(file == null) {
			return 0;
		}else if (!file.exists() || !file.isDirectory()) {
			return 0;
		}
		long totalSize = 0 ; 
		File[] childs = file.listFiles();
		if(childs == null || childs.length == 0){
			return totalSize;
		}
		for(File child : childs){
			if(child.isFile()){
				totalSize += child.length();
			}else if(child.isDirectory() && includePathFile){
				totalSize += getDirectorySize(child, includePathFile);
			}else{
				continue;
			}
		}
		return totalSize;
	}

	/**
	 * Size of a file in bytes; 0 when it is missing.
	 */
	public static long getFileSize(File file) {
		return file == null || !file.exists() ? 0 : file.length();
	}

	/**
	 * Path of a file named name in the app's cache directory (external when asked and available).
	 */
	public static String getCacheFilePath(Context context, String name, boolean external) {
		// Falls back to the internal cache when external is not asked for or getExternalCacheDir
		// returns null, for example with storage unmounted.
		File dir = external ? context.getExternalCacheDir() : null;
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, name).getAbsolutePath();
	}

	/**
	 * Copies src into the app's cache directory under name; returns the copy, or null on failure.
	 */
	public static File copyFile(Context context, File src, String name) {
		if (src == null || !src.exists()) {
			return null;
		}
		// An existing file with this name is overwritten.
		File dest = new File(context.getCacheDir(), name);
		java.io.InputStream in = null;
		java.io.OutputStream out = null;
		try {
			in = new java.io.FileInputStream(src);
			out = new java.io.FileOutputStream(dest);
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return dest;
		} catch (java.io.IOException e) {
			// Any read or write failure gives null, and the bytes already written stay in dest.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (java.io.IOException ignored) {
			}
		}
	}
}
