/*
 * Drives the scroller's fade animation. Each message advances SectionScroller's alpha by one step
 * according to its state and posts the next step 10 ms later.
 */
package com.zalravex.app.business.contact.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final SectionScroller scroller;

    ScrollHandler(SectionScroller sectionScroller) {
        super();
        scroller = sectionScroller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (scroller.state) {
            case 1:
                // Fade-in closes 20% of the gap to 1 per step (0, 0.2, 0.36, 0.488 and so on) and
                // passes 0.9 after 11 steps. The step that reaches full opacity still posts one
                // more message, which moves state 2 to 3 and starts the 3-second wait.
                scroller.alpha = (float)(scroller.alpha + (1.0F - scroller.alpha) * 0.20000000000000001D);
                if ((double) scroller.alpha > 0.90000000000000002D) {
                    scroller.alpha = 1.0F;
                    scroller.setState(2);
                }
                scroller.listView.invalidate();
                scroller.scheduleFade(10L);
                break;
            case 2:
                scroller.setState(3);
                break;
            case 3:
                // Fade-out removes 20% of alpha per step, so from 1 it drops under 0.1 after 11
                // steps and then hides the bar.
                scroller.alpha = (float)((double)scroller.alpha - (double)scroller.alpha * 0.20000000000000001D);
                if ((double)scroller.alpha < 0.10000000000000001D) {
                    scroller.alpha = 0.0F;
                    scroller.setState(0);
                }
                scroller.listView.invalidate();
                scroller.scheduleFade(10L);
                break;
            default:
                break;
        }
    }
}
