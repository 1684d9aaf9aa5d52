package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.melrifen.base.util.CommonUtils;

/**
 * Prefills the input with the anchor's name and shows the keyboard
 */
class FocusInputRunnable2 implements Runnable {
    final VideoPlayMenuFragment owner;

    FocusInputRunnable2(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.inputEdit != null) {
            if (owner.anchorInfo != null) {
                // Replaces any current input with "@" and the anchor's name. Without anchor info
                // the text is left as it is.
                owner.inputEdit.setText("@" + owner.anchorInfo.getUserName());
                String text = owner.inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The trimmed length never exceeds the text length, so the selection index
                    // stays in range.
                    owner.inputEdit.setSelection(text.length());
                }
            }
            owner.inputEdit.requestFocus();
            owner.inputEdit.setFocusableInTouchMode(true);
            owner.inputEdit.setFocusable(true);
            CommonUtils.showKeyboard(owner.activity, owner.inputEdit);
        }
    }
}
