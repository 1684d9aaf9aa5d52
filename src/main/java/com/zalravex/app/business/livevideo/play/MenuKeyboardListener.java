/*
 * Keyboard listener that hides the host's top panel while the soft keyboard is shown. When the
 * keyboard hides, it closes the input bar and brings the top panel back. Both events log the
 * keyboard height.
 */
package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.util.LogUtils;

class MenuKeyboardListener implements com.zalravex.app.business.livevideo.common.view.KeyboardListener
{
    final VideoPlayMenuFragment host;

    MenuKeyboardListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight)
    {
        LogUtils.logError("test", "keyBoardShow height=" + keyboardHeight);
        host.hideTopPanel();
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight)
    {
        LogUtils.logError("test", "keyBoardHide height=" + keyboardHeight);
        host.toggleInputBar(false);
        host.showTopPanel();
    }

}
