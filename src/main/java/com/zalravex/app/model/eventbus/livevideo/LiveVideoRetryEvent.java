/*
 * Carries one isShowCover flag, set by the only constructor and still public for later changes.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class LiveVideoRetryEvent implements Serializable {

    public LiveVideoRetryEvent(boolean isShowCover) {
        this.isShowCover = isShowCover;
    }

    public boolean isShowCover;

}
