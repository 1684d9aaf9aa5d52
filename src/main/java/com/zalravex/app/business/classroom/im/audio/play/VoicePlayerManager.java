/*
 * Holds one MediaPlayer in a lazily created singleton and plays at most one voice message at a
 * time. play stops the previous message, then prepares and starts the new file synchronously.
 * Success goes to the listener and as a start event, while failure is posted only as a fail event.
 * On completion the player stops before the listener is told and the completion event is posted;
 * BaseChatActivity plays the next message on that event. The pending message is only stored and
 * read here.
 */
package com.zalravex.app.business.classroom.im.audio.play;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zalravex.app.model.eventbus.chat.ChatVoicePlayCompletedEvent;
import com.zalravex.app.model.eventbus.chat.ChatVoicePlayFailEvent;
import com.zalravex.app.model.eventbus.chat.ChatVoicePlayStartEvent;
import com.zalravex.app.model.im.IMRecMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one voice message at a time from its local file. A message whose file is still being
 * downloaded is kept as pending and played when RecordFilePaths reports the download.
 */
public class VoicePlayerManager {

    private static VoicePlayerManager instance;

    private MediaPlayer player;
    private IMRecMsg currentPlaying;
    private IMRecMsg pendingMessage;
    private VoicePlayListener playListener;

    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager();
        }
        return instance;
    }

    public void setPlayListener(VoicePlayListener listener) {
        this.playListener = listener;
    }

    public void setPendingMessage(IMRecMsg msg) {
        this.pendingMessage = msg;
    }

    public IMRecMsg getPendingMessage() {
        return pendingMessage;
    }

    public IMRecMsg getCurrentPlaying() {
        return currentPlaying;
    }

    public String getPlayingMsgId() {
        return currentPlaying == null || currentPlaying.getData() == null ? null : currentPlaying.getData().getMsgId();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(final IMRecMsg msg, VoicePlayListener listener) {
        // A null listener keeps the previous one, so callers can play without replacing it.
        if (listener != null) {
            playListener = listener;
        }
        // Stopping first means a call with an unplayable message still ends the current playback
        // and returns with nothing playing.
        stop();
        if (msg == null || msg.getData() == null || TextUtils.isEmpty(msg.getData().getLocalPath())) {
            return;
        }
        // The pending message is cleared only once a playable message is chosen.
        pendingMessage = null;
        currentPlaying = msg;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stop runs before the callbacks, so isPlaying and getCurrentPlaying already
                // report nothing playing when they fire.
                stop();
                if (playListener != null) {
                    playListener.onPlayCompleted(msg);
                }
                EventBus.getDefault().post(new ChatVoicePlayCompletedEvent(msg));
            }
        });
        try {
            player.setDataSource(msg.getData().getLocalPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            stop();
            EventBus.getDefault().post(new ChatVoicePlayFailEvent(msg));
            return;
        }
        if (playListener != null) {
            playListener.onPlayStart(msg);
        }
        EventBus.getDefault().post(new ChatVoicePlayStartEvent(msg));
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        // After completion or stop the player is null, so this restarts only a paused player.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        currentPlaying = null;
    }

    public void release() {
        stop();
        // Unlike stop, also drops the pending message and the listener.
        pendingMessage = null;
        playListener = null;
    }
}
