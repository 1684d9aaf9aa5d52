/*
 * Reacts to player info callbacks by their what code. Depending on the code it logs first-render
 * timing, pauses or resumes LivePlayer while posting a PlayVideoLoadingEvent, or reports an error
 * message. Every callback is logged first, and unlisted codes do nothing else.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.alivc.player.MediaPlayer;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听播放器不同状态,进行不同的事件
 * @see MediaPlayer.MediaPlayerInfoListener
 */
class PlayerInfoListener implements MediaPlayer.MediaPlayerInfoListener {

    final LivePlayer player;

    PlayerInfoListener(LivePlayer livePlayer) {
        this.player = livePlayer;
    }

    @Override
    public void onInfo(int what, int extra) {
        LogUtils.logError("videoPlayer", "onInfo what = " + what + " extra = " + extra);
        switch (what) {
            case 3:
                // 首帧渲染耗时
                if (player.player != null) {
                    // Each property is cast to long before the subtraction, so fractional parts
                    // are dropped from both values.
                    LogUtils.logError("videoPlayer", "on Info first render start : " +
                            (((long) player.player.getPropertyDouble(18004, -1.0)) - ((long) player.player.getPropertyDouble(18003, -1.0))));
                }
                break;
            // 102 resumes the player and posts loading false; 101 below mirrors it by pausing and
            // posting loading true.
            case 102:
                player.resume();
                EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
                break;
            case 101:
                player.pause();
                EventBus.getDefault().post(new PlayVideoLoadingEvent(true));
                break;
            case 104:
                player.reportError("\u7f51\u7edc\u9519\u8bef!");
                break;
            default:
                break;
        }
    }
}
