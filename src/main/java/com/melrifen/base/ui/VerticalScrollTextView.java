/*
 * A TextSwitcher that cycles through textList one line at a time, sliding each line up. Timing is
 * handled by a VerticalScrollTextHandler built with this view and the still time: startAutoScroll
 * sends it message 0 and stopAutoScroll sends message 1. Clicks go to a click listener class given
 * this view. makeView reads the text style only when the factory is first set, so setTextStyle
 * affects the lines only if it runs before that.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Shows a list of texts one at a time, each sliding up after textStillTime.
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means no item shown yet; setTextList sets it back to -1.
     */
    int currentIndex = -1;
    Handler scrollHandler;
    OnIndexSelectedListener onIndexSelectedListener;
    private float textSize = 14f;
    private int padding;
    private int textColor = 0xff333333;
    private long stillTime = 3000L;
    private long animTime = 500L;
    private boolean started;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new VerticalScrollTextClickListener(this));
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        // Each line is a single line, vertically centred, with the same padding on all four sides.
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }

    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // ViewSwitcher.setFactory creates its two child views right away. The check stops a second
        // call from adding more children than the switcher allows, so later style changes do not
        // reach views already made.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
        // The new handler carries the new time. stillTime is also stored so that a handler created
        // later by startAutoScroll uses it.
        scrollHandler = new VerticalScrollTextHandler(this, time);
    }

    public void setAnimTime(long animDuration) {
        this.animTime = animDuration;
        // The incoming line starts one own height below and slides up to its place; the outgoing
        // line slides from its place to one height above.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(ArrayList<String> list) {
        // The list is copied, so later changes to the caller's list are not seen here; null gives
        // an empty list.
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = -1;
    }

    public void setOnItemClickListener(OnIndexSelectedListener listener) {
        this.onIndexSelectedListener = listener;
    }

    public void startAutoScroll() {
        if (getChildCount() == 0) {
            setFactory(this);
        }
        if (scrollHandler == null) {
            scrollHandler = new VerticalScrollTextHandler(this, stillTime);
        }
        started = true;
        // Removing any pending message 0 before sending leaves only one queued, even after
        // repeated starts.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessage(0);
    }

    public void stopAutoScroll() {
        started = false;
        if (scrollHandler != null) {
            // started is already false by the time the handler receives message 1.
            scrollHandler.sendEmptyMessage(1);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isScrolling() {
        // Returns the same started flag as isStarted.
        return started;
    }
}
