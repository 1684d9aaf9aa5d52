/*
 * Touch listener that acts on press and release. On a press it posts a HideSoftInputEvent to the
 * default EventBus and pauses the host's chat scroll task. When the finger lifts or the gesture is
 * cancelled, it resumes that task.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.MotionEvent;
import android.view.View;

import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;

import org.greenrobot.eventbus.EventBus;

class InputFocusTouchListener implements android.view.View.OnTouchListener
{
    final VideoPlayMenuFragment host;

    InputFocusTouchListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new HideSoftInputEvent());
                if (host.chatScrollTask != null)
                    host.chatScrollTask.setPaused(true);
                 break;
            // CANCEL shares UP's branch, so the scroll task resumes even when the gesture is
            // interrupted instead of released.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (host.chatScrollTask != null)
                    host.chatScrollTask.setPaused(false);
                break;
        }
        // Returning false leaves the touch unconsumed, so the view beneath still scrolls and
        // clicks as usual.
        return false;
    }

}
