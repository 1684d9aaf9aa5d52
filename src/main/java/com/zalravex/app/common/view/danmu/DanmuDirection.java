package com.zalravex.app.common.view.danmu;

/**
 * 弹幕方向，向左或向右
 */
public enum DanmuDirection {
    /**
     * Any value other than FORM_LEFT_TO_RIGHT lays views out off the right edge.
     */
    FROM_RIGHT_TO_LEFT, // 从右至左
    FORM_LEFT_TO_RIGHT; // 从左至右
}
