package com.zalravex.app.business.home.event;

import com.zalravex.app.model.home.LocalMaterial;

/**
 * Posted when a material was published, edited or forwarded. forwarded: true for a forward to
 * teams; material: the locally saved material, if any.
 */
public class MaterialChangedEvent {

    private final boolean forwarded;
    private LocalMaterial material;

    public MaterialChangedEvent(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public void setMaterial(LocalMaterial material) {
        this.material = material;
    }
}
