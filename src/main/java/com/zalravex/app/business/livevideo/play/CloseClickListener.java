/*
 * Click handler that finishes the host fragment's activity when the view is tapped, and does
 * nothing while the fragment has no activity.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.View;

/**
 * 关闭页面
 */
class CloseClickListener implements View.OnClickListener


{
    final VideoPlayMenuFragment host;

    CloseClickListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    public void onClick(View v)
    {
        if (host.activity != null)
            host.activity.finish();
    }
}
