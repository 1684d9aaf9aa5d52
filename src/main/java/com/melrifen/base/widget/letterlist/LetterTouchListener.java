/*
 * Drives letter selection from touches on the letter column. A press tints the column, and a
 * release or cancel queues the 500 ms hide message. Every event, moves included, maps the touch
 * height to a letter and selects it.
 */
package com.melrifen.base.widget.letterlist;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class LetterTouchListener implements View.OnTouchListener {
    final LetterListView owner;

    LetterTouchListener(LetterListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.letterView.setBackgroundColor(Color.parseColor("#80ebeced"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.hideHandler.removeMessages(0);
                owner.hideHandler.sendEmptyMessageDelayed(0, 500);
                break;
        }

        // Event Y is relative to the touched letterView, so subtracting the inner list's top gives
        // the height within the letter list.
        int offsetY = (int) event.getY() - owner.letterListView.getTop();

        Log.e("test", "mLetterOnTouchListener height=" + offsetY);
        int position = owner.letterAdapter.getPositionByHeight(offsetY);
        Log.e("test", "mLetterOnTouchListener position=" + position);

        if (position >= 0) {
            owner.selectLetter(position);
        }

        // Returning true takes the whole gesture, so move and up events keep arriving here.
        return true;
    }
}
