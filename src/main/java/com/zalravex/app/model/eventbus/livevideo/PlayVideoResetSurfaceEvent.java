/*
 * Carries a video URL in a public field, which is null until assigned.
 */
package com.zalravex.app.model.eventbus.livevideo;

import java.io.Serializable;

public class PlayVideoResetSurfaceEvent implements Serializable {

    public String videoUrl;

}
