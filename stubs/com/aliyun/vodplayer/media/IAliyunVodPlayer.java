// Stand-in for the Aliyun VOD player SDK (not served by the registries): player callbacks.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(int code, int extra, String message); }

    interface OnStoppedListener { void onStopped(); }
}
