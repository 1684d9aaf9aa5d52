/*
 * Receives LivePlayer state codes: 1 started, 2 stopped, 3 paused, 4 resumed. LivePlayer ignores
 * the returned int.
 */
package com.zalravex.app.business.livevideo.play.listener;

public interface PlayStateListener {

    int onStateChanged(int newState);
}
