/*
 * Contract for asking whether a pull view is idle and for toggling dragging.
 */
package com.melrifen.pullrefresh.widget;

public interface Pullable {
    boolean isNotRefreshing();
    void setCanPull(boolean enabled);
}
