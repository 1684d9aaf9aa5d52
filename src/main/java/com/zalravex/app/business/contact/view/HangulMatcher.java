/*
 * Checks whether a pattern occurs as a contiguous run inside a text. A Hangul syllable in the text
 * is compared through toChosung when the pattern character is in EMPTY_CHARS; every other pair is
 * compared by plain equality.
 */
package com.zalravex.app.business.contact.view;

public class HangulMatcher {

	private static final char[] EMPTY_CHARS = {  };

    private static boolean isHangulSyllable(char ch) {
        // Inclusive range of precomposed Hangul syllable code points.
        return ch >= '가' && ch <= '힣';
    }

    public static boolean matchesChosung(String text, String pattern) {
        boolean result = false;
        if (text == null || pattern == null) {
            return false;
        }
        if (pattern.length() > text.length()) {
            return false;
        }
        // The search is a naive substring scan. On a mismatch after a partial match, s steps back
        // by t and then forward by one, so the next try starts one past the previous start. For
        // text "abac" and pattern "ac", the first try fails at 'b' and the try starting at index 2
        // matches. Null inputs or a longer pattern give false, and an empty pattern gives true.
        int s = 0;
        int t = 0;
        while (s < text.length() && t < pattern.length()) {
            if (isHangulSyllable(text.charAt(s)) && containsChar(pattern.charAt(t))) {
                if (pattern.charAt(t) == toChosung(text.charAt(s))) {
                    s++;
                    t++;
                } else {
                    if (t > 0) {
                        s -= t;
                        t = 0;
                    }
                    s++;
                }
            } else if (pattern.charAt(t) == text.charAt(s)) {
                s++;
                t++;
            } else {
                if (t > 0) {
                    s -= t;
                    t = 0;
                }
                s++;
            }
        }
        if (t == pattern.length()) {
            result = true;
        }
        return result;
    }

	private static boolean containsChar(char ch) {
        boolean found = false;
        char[] chars = EMPTY_CHARS;
        for (char candidate : chars) {
            if (ch == candidate) {
                found = true;
                break;
            }
        }
        return found;
    }

	private static char toChosung(char c) {
        if (isHangulSyllable(c)) {
            return EMPTY_CHARS[(c - '가') / 588];
        }
        return c;
    }
}
