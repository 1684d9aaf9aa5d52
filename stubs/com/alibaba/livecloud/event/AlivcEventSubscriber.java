// Stand-in for the Alibaba live push SDK (not served by the registries): an event id and its callback.
package com.alibaba.livecloud.event;

public class AlivcEventSubscriber {
    private final int eventType;
    private final AlivcEventResponse response;

    public AlivcEventSubscriber(int eventType, AlivcEventResponse response) {
        this.eventType = eventType;
        this.response = response;
    }

    public int getEventType() { return eventType; }

    public AlivcEventResponse getEventResponse() { return response; }
}
