/*
 * Writes a response body to destFileDir/destFileName and reports byte progress through onProgress.
 * saveFile copies the stream in 2048-byte chunks. When setHandler has supplied a Handler, each
 * chunk posts an onProgress call to that Handler, carrying the task given to setTask. Without a
 * Handler no progress is reported.
 */
package com.melrifen.http.okhttp.callback;

import android.os.Handler;

import com.melrifen.http.okhttp.request.OKHttpTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves a download to destFileDir/destFileName, reporting progress on the main thread.
 */
public abstract class FileCallBack extends OKHttpCallback {
    private final String destFileDir;
    private final String destFileName;
    private Handler handler;
    private OKHttpTask task;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTask(OKHttpTask task) {
        this.task = task;
    }

    public File saveFile(Response response) throws IOException {
        File dir = new File(destFileDir);
        // Missing parent directories are created before the file is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates any existing file of that name, so an earlier download is
        // overwritten.
        File file = new File(dir, destFileName);
        // contentLength() is -1 when the server sends no length; that value is passed through to
        // onProgress unchanged.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[2048];
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Copied to a final local so the posted Runnable keeps this chunk's total; for
                // example 5000 bytes read as 2048, 2048, 904 report 2048, 4096, 5000.
                final long progress = sum;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(task, progress, total);
                        }
                    });
                }
            }
            fos.flush();
        } finally {
            // Both streams are closed even when a read or write throws, and the IOException still
            // reaches the caller.
            is.close();
            fos.close();
        }
        return file;
    }
}
