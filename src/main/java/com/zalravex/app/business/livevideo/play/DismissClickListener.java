/*
 * Click handler that hides the host fragment's register/login prompt through
 * setRegisterLoginVisible(false) and does nothing else.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final VideoPlayMenuFragment host;

    DismissClickListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;

    }

    public void onClick(View v)
    {
        host.setRegisterLoginVisible(false);
    }
}
