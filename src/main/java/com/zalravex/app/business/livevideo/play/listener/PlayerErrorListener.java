/*
 * Handles player error callbacks by reading the underlying player's own error code rather than the
 * callback arguments. For each listed code it reports a message through LivePlayer.reportError
 * and, for most codes, resets the player. After the switch it posts an ErrorRetryTask to the main
 * thread unless LivePlayer.retryScheduled is set, so a reconnect is attempted for every code,
 * including unlisted ones. When LivePlayer.player is null nothing happens at all.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.alivc.player.MediaPlayer;
import com.zalravex.app.SocietyApplication;

/**
 * player错误监听器,如果错误则进行重新连接
 * @see MediaPlayer.MediaPlayerErrorListener
 */
class PlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {
    final LivePlayer player;

    PlayerErrorListener(LivePlayer livePlayer) {
        this.player = livePlayer;
    }

    @Override
    public void onError(int what, int extra) {
        // The what and extra arguments go unused, and the switch keys on getErrorCode(). A null
        // player therefore skips both the report and the retry.
        if (player.player != null) {
            switch (player.player.getErrorCode()) {
                case 511:
                    // 缓冲超时
                    player.reportError("\u7f13\u51b2\u8d85\u65f6,\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5\u6b63\u5e38\u540e\u91cd\u8bd5");
                    player.player.reset();
                    break;
                case 510:
                    player.reportError("\u8d44\u6e90\u8bbf\u95ee\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    player.player.reset();
                    break;
                case 401:
                case 504:
                    //视频资源或者网络不可用
                    player.reportError("\u89c6\u9891\u8d44\u6e90\u6216\u8005\u7f51\u7edc\u4e0d\u53ef\u7528");
                    player.player.reset();
                    break;
                case 502:
                    //播放前设置播放资源错误
                    player.reportError("no input file");
                    player.player.reset();
                    break;
                case 505:
                    //没有找到匹配的编码格式
                    player.reportError("no codec");
                    player.player.reset();
                    break;
                // Codes 400 and 509 report without calling reset, unlike every other listed code,
                // so the player keeps its state until the retry runs.
                case 400:
                    //调用接口错误
                    player.reportError("illegal call");
                    break;
                case 509:
                    // license鉴权失败
                    player.reportError("auth failed");
                    break;
                case 501:
                    player.reportError("unknown error");
                    player.player.reset();
                    break;
                case 503:
                    player.reportError("no surface");
                    player.player.reset();
                    break;
                case 402:
                    player.reportError("no priority");
                    player.player.reset();
                    break;
                // Unlisted codes report nothing and do not reset, but they still reach the retry
                // check below.
                default:
                    break;
            }

            // retryScheduled is only read here and never set by this listener. While it stays
            // false, each error posts another task, so repeated errors can queue several
            // reconnects.
            if (!player.retryScheduled) {
                SocietyApplication.postToMainThread(new ErrorRetryTask(this));
            }
        }
    }
}
