/*
 * Builds a styled CharSequence: startSpan records the current end of the text, later appends add
 * text, and endSpan applies the span over everything appended in between. Only one span can be
 * open at a time.
 */
package com.melrifen.base.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text: text appended between startSpan(span) and endSpan() gets the span.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private Object span;
    private int spanStart;

    public SpannableBuilder append(CharSequence text) {
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpannableBuilder startSpan(Object span) {
        this.span = span;
        // Calling startSpan again before endSpan replaces both the pending span and its start.
        this.spanStart = builder.length();
        return this;
    }

    public SpannableBuilder endSpan() {
        // endSpan without a pending span does nothing, and clearing the span makes a second
        // endSpan a no-op.
        if (span != null) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge later out of the span.
            builder.setSpan(span, spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = null;
        }
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, not a copy, so later appends change the returned text.
        return builder;
    }
}
