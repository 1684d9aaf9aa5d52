/*
 * Keeps horizontal swipes inside this ViewFlow by stopping the parent from intercepting touches,
 * and hands mostly vertical drags back to the parent. The down point stored on ACTION_DOWN is
 * compared with each move, and every event is still passed on to the ViewFlow.
 */
package com.zalravex.app.business.message_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrifen.base.widget.viewflow.ViewFlow;

public class MyViewFlow extends ViewFlow {

    public MyViewFlow(Context context) {
        super(context);
    }

    public MyViewFlow(Context context, int sideBuffer) {
        super(context, sideBuffer);
    }

    public MyViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // 按下的时候禁止父控件拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                float moveX = event.getX();
                // 横向滑动时继续禁止父控件拦截, 否则交还给父控件处理
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
            // Reached on up or cancel, and by fall-through from a move that is not mostly
            // horizontal. For example, 5 px across and 20 px down lets the parent intercept, while
            // 30 px across and 10 px down keeps the swipe here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

}
