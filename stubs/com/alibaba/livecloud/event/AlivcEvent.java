// Stand-in for the Alibaba live push SDK (not served by the registries): a recorder event.
package com.alibaba.livecloud.event;

import android.os.Bundle;

public class AlivcEvent {
    private final int eventId;
    private final Bundle bundle;

    public AlivcEvent(int eventId, Bundle bundle) {
        this.eventId = eventId;
        this.bundle = bundle;
    }

    public int getEventID() { return eventId; }

    public Bundle getBundle() { return bundle; }
}
