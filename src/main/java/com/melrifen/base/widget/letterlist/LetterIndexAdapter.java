package com.melrifen.base.widget.letterlist;

import android.widget.BaseAdapter;

public abstract class LetterIndexAdapter extends BaseAdapter {
    /**
     * Get the position for the given letter.
     *
     * @param letter the letter character.
     * @return the position of the letter in the list
     */
    public abstract int getPositionForLetter(char letter);

    /**
     * When true, the letter column lists only letters with a position here.
     */
    public abstract boolean hasSections();
}
