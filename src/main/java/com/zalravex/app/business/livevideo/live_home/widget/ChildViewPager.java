/*
 * Lets a ViewPager placed inside another scrolling parent keep horizontal swipes for itself while
 * it has more than one child. On down and move events it asks its parent not to intercept, and on
 * up or cancel it lifts that request. While paging is possible it consumes every event; with one
 * child or none it behaves like a plain ViewPager.
 */
package com.zalravex.app.business.livevideo.live_home.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Coordinates of the gesture's down event, compared with curP when the finger lifts.
     */
    PointF downP = new PointF();
    /**
     * Coordinates of the most recent event of any action.
     */
    PointF curP = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With one page or none there is nothing to swipe, so the parent may take the gesture as
        // usual.
        if (getChildCount() > 1) {
            // 每次进行onTouch事件都记录当前的按下的坐标
            curP.x = ev.getX();
            curP.y = ev.getY();

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // 记录按下时候的坐标
                // 切记不可用 downP = curP ，这样在改变curP的时候，downP也会改变
                downP.x = ev.getX();
                downP.y = ev.getY();
                // 此句代码是为了通知他的父ViewPager现在进行的是本控件的操作，不要对我的操作进行干扰
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // 此句代码是为了通知他的父ViewPager现在进行的是本控件的操作，不要对我的操作进行干扰
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // 在up时判断是否按下和松手的坐标为一个点
                getParent().requestDisallowInterceptTouchEvent(false);
                // A release at exactly the down point counts as a tap and is consumed once
                // ViewPager has ended its drag.
                if (downP.x == curP.x && downP.y == curP.y) {
                    super.onTouchEvent(ev);
                    return true;
                }
            }
            // 多于一个子页面时始终消费事件
            super.onTouchEvent(ev);
            return true;
        }


        return super.onTouchEvent(ev);
    }
}
