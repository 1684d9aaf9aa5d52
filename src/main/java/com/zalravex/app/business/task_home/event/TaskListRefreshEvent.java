package com.zalravex.app.business.task_home.event;

/**
 * Posted when a task changed (submitted, published), so the task hall reloads its list.
 */
public class TaskListRefreshEvent {
}
