/*
 * Carries one string payload, fixed at construction and read back through getPayload.
 */
package com.zalravex.app.business.task_publish.api;

import org.greenrobot.eventbus.EventBus;

public class TaskPublishEvent extends EventBus {

    private String payload;

    public TaskPublishEvent(String event) {
        this.payload = event;
    }

    public String getPayload() {
        return payload;
    }
}
