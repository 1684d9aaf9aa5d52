package com.zalravex.app.business.livevideo.play;

import android.view.KeyEvent;
import android.view.View;

class SendOnKeyListener implements android.view.View.OnKeyListener {
    final VideoPlayMenuFragment host;

    SendOnKeyListener(VideoPlayMenuFragment fragment) {
        super();
        host = fragment;
    }

    /**
     * Only ACTION_DOWN sends, so one press sends once, and
     * sendChatMessage's result decides whether the key is consumed.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ? host.sendChatMessage(host.inputEdit
                .getText()
                .toString()
                .trim()) : false;
    }
}
