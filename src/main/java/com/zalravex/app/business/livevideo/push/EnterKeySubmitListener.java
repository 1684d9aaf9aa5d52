/*
 * Key listener that sends the trimmed text of the menu fragment's input field when Enter goes
 * down.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.KeyEvent;
import android.view.View;

class EnterKeySubmitListener implements View.OnKeyListener {
    final PushVideoMenuFragment owner;

    EnterKeySubmitListener(PushVideoMenuFragment menuFragment) {
        this.owner = menuFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter key-up and every other key return false so the field handles them; for Enter down,
        // sendMessage's result decides whether the key is consumed.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return this.owner.sendMessage(this.owner.inputEdit.getText().toString().trim());
    }
}
