/*
 * Receives keyboard show and hide events with the height change in pixels.
 */
package com.zalravex.app.business.livevideo.common.view;

public interface KeyboardListener {
    void onKeyboardShown(int height);

    void onKeyboardHidden(int height);

}
