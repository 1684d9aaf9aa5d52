package com.zalravex.app.business.classroom.im.file;

import com.zalravex.app.business.classroom.im.common.util.RecordFilePaths;

import java.io.File;

/**
 * After a recording is uploaded, moves it to the cache name of its URL, so playing the sent voice
 * needs no download.
 */
public final class AudioFileRenamer {

    private AudioFileRenamer() {
    }

    public static boolean rename(File audioFile, String courseId, String url) {
        File target = RecordFilePaths.getInstance().getVoiceFile(courseId, url);
        return audioFile != null && target != null && audioFile.exists() && audioFile.renameTo(target);
    }
}
