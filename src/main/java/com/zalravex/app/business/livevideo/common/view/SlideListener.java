/*
 * Receives the outcome of a horizontal slide on ScrollRelativeLayout: finished or cancelled.
 */
package com.zalravex.app.business.livevideo.common.view;

public interface SlideListener {
    void onSlideFinish();
    void onSlideCancel();
}
