/*
 * Runnable that gives the host fragment's chat input focus, makes it focusable in touch mode and
 * shows the soft keyboard for it. It is skipped entirely while the input field is null.
 */
package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.util.CommonUtils;

class FocusInputRunnable implements Runnable
{
    final VideoPlayMenuFragment host;

    FocusInputRunnable(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    public void run()
    {
        if (host.inputEdit != null)
        {
            host.inputEdit.requestFocus();
            host.inputEdit.setFocusableInTouchMode(true);
            host.inputEdit.setFocusable(true);
            CommonUtils.showKeyboard(host.activity, host.inputEdit);
        }
    }
}
