/*
 * An EventBus subclass that adds no members, so it behaves as EventBus.
 */
package com.zalravex.app.business.task_publish.api;

import org.greenrobot.eventbus.EventBus;

public class TaskPublishBus extends EventBus {
}
