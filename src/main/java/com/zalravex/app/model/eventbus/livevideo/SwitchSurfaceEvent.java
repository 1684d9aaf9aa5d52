/*
 * Carries an isSmallVideo flag, set by the only constructor but left public and mutable.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class SwitchSurfaceEvent implements Serializable {

    public SwitchSurfaceEvent(boolean isSmallVideo){
        this.isSmallVideo = isSmallVideo;
    }

    public boolean isSmallVideo;

}
