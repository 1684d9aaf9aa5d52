/*
 * Global layout callback that keeps a bottom margin on the given layout equal to 70dp while the
 * activity's button bar is shown, and 0 while it is not.
 */
package com.zalravex.app.business.mall.order_detail;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.melrifen.base.util.CommonUtils;

class OrderDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OrderDetailActivity activity;
    final LinearLayout layout;

    OrderDetailLayoutListener(OrderDetailActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // The margin is set only when it changes: setting it asks for another layout pass.
        int margin = activity.buttonLayout.isShown() ? CommonUtils.dpToPx(70.0F) : 0;
        // The cast requires the layout's parent to be a LinearLayout; under any other parent it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (params.bottomMargin != margin) {
            params.setMargins(0, 0, 0, margin);
            layout.setLayoutParams(params);
        }
    }
}
