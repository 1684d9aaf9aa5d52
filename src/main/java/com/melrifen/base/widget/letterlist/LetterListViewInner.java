/*
 * A ListView that claims each touch gesture at the interception step. Its two constructors only
 * forward to ListView, so it can be inflated from XML with or without a default style attribute.
 */
package com.melrifen.base.widget.letterlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 拦截所有触摸事件, 子view不接收触摸
 */
public class LetterListViewInner extends ListView {
    public LetterListViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LetterListViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
