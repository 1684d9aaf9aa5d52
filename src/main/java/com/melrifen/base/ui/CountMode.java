/*
 * Two counting directions: counting up over time, or counting back down.
 */
package com.melrifen.base.ui;

public enum CountMode {

    /**
     * 由于时间的顺序递增
     */
    COUNT,

    /**
     * 由于时间的降序
     */
    COUNT_BACK;
}
