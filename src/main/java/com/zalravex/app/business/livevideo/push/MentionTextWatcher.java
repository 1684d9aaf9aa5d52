package com.zalravex.app.business.livevideo.push;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class MentionTextWatcher implements TextWatcher {
    final PushVideoMenuFragment owner;

    private boolean inserted;

    MentionTextWatcher(PushVideoMenuFragment menuFragment) {
        this.owner = menuFragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inserted = count > before;
    }

    public void afterTextChanged(Editable s) {
        String content = this.owner.inputEdit.getText().toString().trim();
        // Nothing is completed unless text was inserted, a mention target has been set and the
        // field has text, so deleting back to the "@" does not complete it again.
        if (inserted && this.owner.anchorInfo != null && !TextUtils.isEmpty(content)) {
            // Uses the last "@", so only a mention typed at the very end is completed.
            int index = content.lastIndexOf("@");
            // a trailing "@" is completed with the mentioned user's name
            if (index == content.length() - 1) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(content);
                stringBuilder.append(this.owner.anchorInfo.getUserName());
                // setText fires this watcher again; that pass stops because the text then ends
                // with the name, not "@".
                this.owner.inputEdit.setText(stringBuilder.toString());
                content = this.owner.inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    this.owner.inputEdit.setSelection(content.length());
                }
            }
        }
    }
}
