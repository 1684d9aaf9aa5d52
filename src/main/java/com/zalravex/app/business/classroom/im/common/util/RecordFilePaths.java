/*
 * Maps classroom voice messages to files under the app's private files folder, one subfolder per
 * course, and fetches missing voices over HTTP. A received voice is cached under a name derived
 * from its URL, so the same URL always leads to the same file and a later lookup finds an earlier
 * download. download does the network work on a new thread and comes back to the main thread only
 * to record the local path, post the event and resume playback.
 */
package com.zalravex.app.business.classroom.im.common.util;

import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.classroom.im.audio.play.VoicePlayerManager;
import com.zalravex.app.model.eventbus.chat.ChatVoiceDownloadEvent;
import com.zalravex.app.model.im.IMRecMsg;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where classroom voice files live: one folder per course under the app's files, a recording
 * gets a time-stamped name, a received voice is cached under a name made from its URL.
 */
public class RecordFilePaths {

    private static RecordFilePaths instance;

    public static synchronized RecordFilePaths getInstance() {
        if (instance == null) {
            instance = new RecordFilePaths();
        }
        return instance;
    }

    public File getRecordDir(String courseId) {
        // An empty or null course id falls back to the folder voice/0, so messages without a
        // course still get a place.
        File dir = new File(SocietyApplication.getAppContext().getFilesDir(), "voice/" + (TextUtils.isEmpty(courseId) ? "0" : courseId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getRecordFileName(String courseId) {
        return "record_" + System.currentTimeMillis() + ".m4a";
    }

    /**
     * The cache file of a voice URL (it may not exist yet); null without a URL.
     */
    public File getVoiceFile(String courseId, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The name is the URL's String hash in hex; a negative hash gives eight digits, e.g. -1
        // becomes ffffffff.m4a. Different URLs with equal hashes share one file.
        return new File(getRecordDir(courseId), Integer.toHexString(url.hashCode()) + ".m4a");
    }

    /**
     * Downloads the voice in the background; when done, posts ChatVoiceDownloadEvent and plays it
     * if it is still the pending message.
     */
    public void download(final IMRecMsg msg) {
        if (msg == null || msg.getData() == null) {
            return;
        }
        final File target = getVoiceFile(msg.getData().getCourseId(), msg.getData().getUrl());
        if (target == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bytes go to a .tmp file first and are renamed only after the whole body was
                // read, so the cache name never points at a partial download.
                File tmp = new File(target.getAbsolutePath() + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(msg.getData().getUrl()).openConnection();
                    in = connection.getInputStream();
                    out = new FileOutputStream(tmp);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    tmp.delete();
                    return;
                }
                // A failed rename also ends the download without an event.
                if (!tmp.renameTo(target)) {
                    return;
                }
                SocietyApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        msg.getData().setLocalPath(target.getAbsolutePath());
                        EventBus.getDefault().post(new ChatVoiceDownloadEvent(msg));
                        // Playback resumes only if the player still waits for this very object;
                        // another message tapped meanwhile is not played.
                        if (VoicePlayerManager.getInstance().getPendingMessage() == msg) {
                            VoicePlayerManager.getInstance().play(msg, null);
                        }
                    }
                });
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
