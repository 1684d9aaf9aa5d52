/*
 * Keeps one shared recorder that writes microphone audio into a file under a given folder and
 * reports start, error and finish to the caller's listener. startRecord first releases any earlier
 * session, so starting again drops the old recording without a finish callback. stopRecord ends
 * the session and either keeps or deletes the file. Every public method locks the same instance,
 * so calls from different threads take turns.
 */
package com.zalravex.app.business.classroom.im.audio.record;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time (AAC in an .m4a file) with MediaRecorder.
 */
public class AudioRecorder {

    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private File recordFile;
    private AudioRecordListener listener;
    private boolean recording;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public synchronized void startRecord(Context context, String dir, String fileName, AudioRecordListener listener)
            throws IOException {
        // Clears a previous session's recorder and listener; the old file stays on disk and no
        // callback is sent for it.
        release();
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        this.listener = listener;
        recordFile = new File(folder, fileName);
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordFile.getAbsolutePath());
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // The listener is read before release(), which sets it to null; otherwise the
                // error could never reach the caller.
                AudioRecordListener l = AudioRecorder.this.listener;
                String path = recordFile == null ? null : recordFile.getAbsolutePath();
                release();
                if (l != null) {
                    l.onRecordError(path, new IOException("record error " + what + "/" + extra));
                }
            }
        });
        recorder.prepare();
        recorder.start();
        recording = true;
        if (listener != null) {
            listener.onRecordStart(recordFile.getAbsolutePath());
        }
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /**
     * @param keepFile false deletes what was recorded
     */
    public synchronized void stopRecord(boolean keepFile) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data: nothing usable was recorded
            keepFile = false;
        }
        recorder.release();
        recorder = null;
        recording = false;
        // When the file is dropped, recordFile is cleared too, so onRecordFinish below gets a null
        // path; a kept recording reports its absolute path.
        if (!keepFile && recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
        if (listener != null) {
            listener.onRecordFinish(recordFile == null ? null : recordFile.getAbsolutePath());
        }
    }

    public synchronized File getRecordFile() {
        return recordFile;
    }

    public synchronized void release() {
        if (recorder != null) {
            try {
                // stop() is called only on a started recorder, and its RuntimeException is
                // swallowed because the recorder is released either way.
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
        listener = null;
    }
}
