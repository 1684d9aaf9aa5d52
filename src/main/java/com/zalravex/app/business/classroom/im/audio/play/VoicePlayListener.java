package com.zalravex.app.business.classroom.im.audio.play;

import com.zalravex.app.model.im.IMRecMsg;

/**
 * Playback state of VoicePlayerManager, on the main thread.
 */
public interface VoicePlayListener {

    void onPlayStart(IMRecMsg msg);

    void onPlayCompleted(IMRecMsg msg);
}
