package com.melrifen.base;

/**
 * Attribute arrays for the library's custom views. The attr ids are pinned in
 * res/values/public.xml; the indices follow the order of the array.
 */
public final class StyleableResources {
    public static final int[] LetterListView = {0x7f010300, 0x7f010301};
    public static final int LetterListView_content_layout = 0;
    public static final int LetterListView_letter_str = 1;
}
