/*
 * Dialog whose back key is passed on to the activity of the given fragment instead of closing the
 * dialog; once the fragment has no activity, back does nothing.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.Dialog;
import android.content.Context;

class BackPressDialog extends Dialog {
    final PushVideoMainFragment fragment;

    BackPressDialog(PushVideoMainFragment fragment, Context context, int theme) {
        super(context, theme);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
