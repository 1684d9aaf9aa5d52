/*
 * Handles taps on the guide's enter button by opening the main screen, then marking the first-use
 * guide as shown.
 */
package com.zalravex.app.business.guide;

import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideClickListener(GuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
        activity.clearFirstUse();
    }

}
