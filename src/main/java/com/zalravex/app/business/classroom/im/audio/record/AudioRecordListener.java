package com.zalravex.app.business.classroom.im.audio.record;

/**
 * Recording state of AudioRecorder. Callbacks may come from a background thread.
 */
public interface AudioRecordListener {

    void onRecordStart(String path);

    void onRecordError(String path, Exception e);

    void onRecordFinish(String path);
}
