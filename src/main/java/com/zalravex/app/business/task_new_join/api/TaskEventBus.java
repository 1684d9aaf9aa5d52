/*
 * A subclass of EventBus that adds no members of its own.
 */
package com.zalravex.app.business.task_new_join.api;

import org.greenrobot.eventbus.EventBus;

public class TaskEventBus extends EventBus {
}
