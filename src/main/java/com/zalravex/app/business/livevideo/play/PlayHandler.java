/*
 * Handler tied to the Looper of the thread that constructs it, holding the menu fragment as its
 * host. Each message goes to the base Handler first.
 */
package com.zalravex.app.business.livevideo.play;

import android.os.Handler;
import android.os.Message;

class PlayHandler extends Handler {
    final VideoPlayMenuFragment host;

    PlayHandler(VideoPlayMenuFragment fragment) {
        super();
        host = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        }
    }
}
