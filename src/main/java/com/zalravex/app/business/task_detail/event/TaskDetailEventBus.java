/*
 * A distinct EventBus type for the task detail screen, with no behaviour of its own.
 */
package com.zalravex.app.business.task_detail.event;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailEventBus extends EventBus {
}
