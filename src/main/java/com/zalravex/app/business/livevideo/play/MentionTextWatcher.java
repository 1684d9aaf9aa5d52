package com.zalravex.app.business.livevideo.play;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 监听@
 */
class MentionTextWatcher implements TextWatcher
{

    final VideoPlayMenuFragment host;

    private boolean inserted;

    MentionTextWatcher(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;

    }

    /**
     * When text is inserted and the trimmed text ends with "@", the anchor's name is appended and the cursor moves to
     * the end. For example, "hi @ " becomes "hi @<name>".
     */
    public void afterTextChanged(Editable s)
    {
        String text = host.inputEdit.getText().toString().trim();
        if (inserted && host.anchorInfo != null && !TextUtils.isEmpty(text) && text.lastIndexOf("@") == text.length() - 1)
        {
            // setText calls this watcher again, but the text now ends with the name, so nothing is
            // appended twice.
            host.inputEdit.setText(text + host.anchorInfo.getUserName());
            String setText = host.inputEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(setText))
                host.inputEdit.setSelection(setText.length());
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        inserted = count > before;
    }
}
