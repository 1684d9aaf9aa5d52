/*
 * Caches the letter TextView of one recycled row; LetterListAdapter.getView stores it as the row's
 * tag.
 */
package com.melrifen.base.widget.letterlist;

import android.widget.TextView;

public class LetterViewHolder {
    public TextView textView;
    final LetterListAdapter adapter;

    public LetterViewHolder(LetterListAdapter adapter) {
        this.adapter = adapter;
    }
}
