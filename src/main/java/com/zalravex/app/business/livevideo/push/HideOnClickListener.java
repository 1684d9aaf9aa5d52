/*
 * Click listener that closes the fragment's input area through setInputVisible(false), but only
 * when that container exists and is currently VISIBLE.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final PushVideoMenuFragment fragment;
    HideOnClickListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (fragment.inputContainer != null && fragment.inputContainer.getVisibility() == View.VISIBLE) {
            fragment.setInputVisible(false);
        }
    }
}
