/*
 * Runnable that asks the listener's LivePlayer to reconnect, passing false; PlayerErrorListener
 * posts it to the main thread after a player error.
 */
package com.zalravex.app.business.livevideo.play.listener;

/**
 * 如果错误则进行重新连接
 */
class ErrorRetryTask implements Runnable {
    final PlayerErrorListener errorListener;

    ErrorRetryTask(PlayerErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void run() {
        //播放失败时尝试重连
        errorListener.player.reconnect(false);
    }
}
