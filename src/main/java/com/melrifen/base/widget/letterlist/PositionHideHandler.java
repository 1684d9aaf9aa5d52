/*
 * Hides the letter popup when a delayed message from LetterListView or LetterTouchListener
 * arrives. It reaches the view through a SoftReference and does nothing once that reference has
 * been cleared.
 */
package com.melrifen.base.widget.letterlist;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class PositionHideHandler extends Handler {
    private SoftReference<LetterListView> viewRef;

    public PositionHideHandler(LetterListView owner) {
        this.viewRef = new SoftReference<LetterListView>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        LetterListView owner = viewRef.get();
        if (owner != null) {
            owner.hidePosition(msg);
        }
    }
}
