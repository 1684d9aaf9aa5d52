/*
 * Once the player is prepared, sets the LivePlayer singleton's scaling mode to
 * scale-to-fit-with-cropping. It then posts StartPlayVideoEvent followed by
 * PlayVideoLoadingEvent(false) on the default EventBus. Unlike the other listeners, it holds no
 * player reference and goes through LivePlayer.getInstance().
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.alivc.player.MediaPlayer;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;
import com.zalravex.app.model.eventbus.livevideo.StartPlayVideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Player是否准备好播放事件,准备好之后发送一个事件
 * @see MediaPlayer.MediaPlayerPreparedListener
 */
public class PlayerPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
    @Override
    public void onPrepared() {
        LogUtils.logError("videoPlayer", "onPrepared");
        LivePlayer.getInstance().setScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        //准备好播放了
        EventBus.getDefault().post(new StartPlayVideoEvent());
        //设置加载成功
        EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
    }
}
