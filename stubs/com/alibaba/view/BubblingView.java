// Stand-in for the Alibaba live SDK's bubbling like view (not served by the registries): each added
// item floats up from the start position and fades out.
package com.alibaba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BubblingView extends FrameLayout {
    private int overMode;
    private int maxChildCount = 30;
    private float startX;

    public BubblingView(Context context) {
        super(context);
    }

    public BubblingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverMode(int overMode) { this.overMode = overMode; }

    public void setMaxChildCount(int maxChildCount) { this.maxChildCount = maxChildCount; }

    public void setStartX(float startX) { this.startX = startX; }

    public void addBubblingItem(int drawableRes) {
        if (getChildCount() >= maxChildCount) {
            if (overMode == 0) return;
            removeViewAt(0);
        }
        final ImageView item = new ImageView(getContext());
        item.setImageResource(drawableRes);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setX(startX);
        item.setY(getHeight());
        item.animate().translationY(0).alpha(0f).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(item);
            }
        }).start();
    }
}
