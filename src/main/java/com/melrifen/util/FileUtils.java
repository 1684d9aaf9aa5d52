package com.melrifen.util;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
	
    /**
     * Uses external storage only when write permission is granted and media is mounted. Otherwise
     * it uses the app's files directory. Returns null when the directory is missing and mkdirs
     * fails.
     */
    public static File getOrCreateDir(Context context, String interDir, String childDir){
        String cacheDir = null;
        if(hasExternalStoragePermission(context) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + interDir + File.separator + childDir;
        }else {
        	// childDir is appended with no separator and interDir is not used: "/data/x/files" +
        	// "imagecache" gives "/data/x/filesimagecache".
        	cacheDir = context.getFilesDir().getAbsolutePath() + childDir;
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
        int perm = context.checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * Returns 0 for null, a missing path or a non-directory. Subdirectories count only when
	 * includePathFile is true.
	 */
	public static long getDirectorySize(File file , boolean includePathFile) {
		if(file == null) {
			return 0;
		}else if (!file.exists() || !file.isDirectory()) {
			return 0;
		}
		long totalSize = 0 ; 
		File[] childs = file.listFiles();
		// listFiles returns null on an I/O error, which is treated as an empty directory.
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

}
