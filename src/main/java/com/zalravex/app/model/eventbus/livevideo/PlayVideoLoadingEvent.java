/*
 * Carries an isShowLoading flag; the no-argument constructor leaves it false, and the other
 * constructor sets it explicitly.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class PlayVideoLoadingEvent implements Serializable {
    public PlayVideoLoadingEvent() {
    }

    public PlayVideoLoadingEvent(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public boolean isShowLoading;
}
