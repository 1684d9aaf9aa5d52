/*
 * Shows a full-screen popup whose direct children slide up one by one and slide down in reverse
 * order before it closes. show() inflates the layout, wires the tap listeners and queues the
 * slide-ins. Taps on the close view or the dialog view lead to hideChildren(), which queues the
 * slide-outs and the dismiss. Every delay runs through the one Handler, and show() places the
 * window using the top recorded by updateSize().
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * Full-screen popup offering the task creation options, with animated children.
 */
public class TaskMorePopup extends PopupWindow implements View.OnClickListener {

    private String tag = TaskMorePopup.class.getSimpleName();
    private int screenWidth;
    private int screenHeight;
    private int visibleTop;
    private Bitmap upperBitmap = null;
    private Bitmap lowerBitmap = null;
    /**
     * The Handler binds to the looper of the thread that builds the popup, so every posted slide
     * and dismiss runs on that thread.
     */
    private Handler handler = new Handler();
    Activity activity;

    public TaskMorePopup(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Each child other than iv_close is made invisible first, then slid in at its index times 50
     * ms. With four children the slide-ins start at 0, 50, 100 and 150 ms. iv_close keeps its
     * visibility and does not animate.
     */
    private void showChildren(ViewGroup root) {
        int delay = 50;
        for (int i = 0; i < root.getChildCount(); ++i) {
            View v = root.getChildAt(i);
            if (v.getId() != R.id.iv_close) {
                v.setOnClickListener(this);
                v.setVisibility(View.INVISIBLE);
                handler.postDelayed(new ShowChildRunnable(this, v), i*delay);
            }
        }
    }

    /**
     * Sizes the popup to the full display and records the visible frame's top. Until this runs,
     * visibleTop is 0 and show() uses that.
     */
    public void updateSize() {
        Rect rect = new Rect();
        // the rect top will give you the status bar height
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleTop = rect.top;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
    }


    public void show(View anchor, int xOffset, View.OnClickListener listener) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_task_more, null);
        this.setContentView(layout);
        ImageView closeIv = (ImageView) layout.findViewById(R.id.iv_close);
        TextView addRpTaskTv = (TextView) layout.findViewById(R.id.tv_add_rp_task);
        TextView addWkTaskTv = (TextView) layout.findViewById(R.id.tv_add_wk_task);
        View dialogView = layout.findViewById(R.id.dialog);
        dialogView.setOnClickListener(this);
        addRpTaskTv.setOnClickListener(listener);
        addWkTaskTv.setOnClickListener(listener);

        // This listener replaces the one set on the dialog view a few lines above, so a tap there
        // goes to PopupDismissListener.
        dialogView.setOnClickListener(new PopupDismissListener(this, layout));
        closeIv.setOnClickListener(new PopupCloseListener(this, layout));

        showChildren(layout);

        this.setOutsideTouchable(true);
        setFocusable(true);
        // With Gravity.BOTTOM the y offset is measured up from the bottom edge, so the full-height
        // window is raised by visibleTop.
        showAtLocation(anchor, Gravity.BOTTOM, 0, visibleTop);

    }

    /**
     * Slide-outs run in reverse index order at 30 ms steps. With n = 4 children, child 3 starts at
     * once and child 0 after 90 ms, and the final dismiss is posted for 4 × 30 + 80 = 200 ms.
     */
    public void hideChildren(ViewGroup root) {
        int delay = 30;
        for (int i = 0; i < root.getChildCount(); ++i) {
            View v = root.getChildAt(i);
            if (v.getId() != R.id.iv_close) {
                v.setOnClickListener(this);
                handler.postDelayed(new HideChildRunnable(this, v), (root.getChildCount() - i - 1)*delay);
                // An extra dismiss fires 110 ms after tv_add_wk_task's own slide-out starts. Take
                // n = 4 with that view at index 2: it slides out from 30 ms and this dismiss fires
                // at 140 ms, while child 0 only started at 90 ms.
                if (v.getId() == R.id.tv_add_wk_task) {
                    handler.postDelayed(new DismissRunnable(this), (root.getChildCount() - i)*delay + 80);
                }
            }
        }
        // Dismisses 110 ms after the last slide-out (child 0's) starts, so the slide-out is seen.
        handler.postDelayed(new DismissRunnable(this), root.getChildCount()*delay + 80);
    }

    /**
     * Receives taps from the children that showChildren() and hideChildren() point here. None of
     * the listed ids leads to any action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog:
                // do nothing
                break;
            case R.id.iv_close:

                break;
            case R.id.tv_add_rp_task:

                break;
            case R.id.tv_add_wk_task:

                break;
        }
    }

}
