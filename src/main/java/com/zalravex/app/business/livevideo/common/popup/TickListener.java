/*
 * Callback that PeriodicRunner invokes on its worker thread once per interval.
 */
package com.zalravex.app.business.livevideo.common.popup;

public interface TickListener {
    void onTick();
}
