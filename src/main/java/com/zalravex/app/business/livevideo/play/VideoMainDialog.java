package com.zalravex.app.business.livevideo.play;

import android.app.Dialog;
import android.content.Context;

/**
 * Video main dialog, to override on back pressed event
 */
class VideoMainDialog extends Dialog {
    final MainVideoDialogFragment owner;

    VideoMainDialog(MainVideoDialogFragment owner, final Context context, final int style) {
        super(context, style);
        this.owner = owner;
    }

    /**
     * Override on back pressed
     */
    @Override
    public void onBackPressed() {
        // With a switched surface, back restores the surface and hides the goods panel instead of
        // closing. Otherwise the activity and the dialog both close. Under any other activity,
        // back does nothing.
        if (owner.getActivity() instanceof MainVideoPlayerActivity) {
            MainVideoPlayerActivity activity = (MainVideoPlayerActivity) owner.getActivity();
            if (activity.isSurfaceSwitched()) {
                activity.switchSurface();
                owner.hideGoodsList();
            } else {
                activity.finish();
                super.onBackPressed();
            }
        }
    }
}
