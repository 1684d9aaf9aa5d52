/*
 * Shows a bottom-anchored, full-width dialog in which the user picks a cancellation reason on a
 * wheel. The wheel stays empty until setCancelReasons supplies the list. fillWheel then copies
 * each item's value into the wheel and preselects the current item. onChanged keeps selectedReason
 * in step with scrolling, and the confirm click hands that string to the registered
 * CancelReasonListener before the dialog closes.
 */
package com.zalravex.app.business.mall.order_detail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.model.mall.order.CancelReasonItem;

import java.util.List;

public class CancelOrderDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private TextView confirmView;
    private WheelView wheelView;

    private CancelReasonListener listener;
    /**
     * Value of the wheel's current item; null until a non-empty reason list has been shown.
     */
    private String selectedReason;
    private List<CancelReasonItem> cancelReasons;

    public CancelOrderDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_cancel_order);
        LinearLayout lay = (LinearLayout) findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lay
                .getLayoutParams();
        // The root is stretched to the full screen width so the bottom sheet spans the display.
        p.width = CommonUtils.getScreenWidth(context);
        lay.setLayoutParams(p);
        setCanceledOnTouchOutside(true); // 设置点击对话框外面是否关闭对话框
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);

        bindViews(lay);
        // cancelReasons is still null at this point, so this call leaves the wheel empty.
        fillWheel();
    }

    /**
     * With three reasons and the wheel on item 0, the array holds the three values in list order
     * and selectedReason becomes the first. Confirming without scrolling therefore still reports a
     * reason. A null or empty list leaves both the wheel and the previous selection untouched.
     */
    private void fillWheel() {
        if(cancelReasons != null && cancelReasons.size() != 0) {
            String[] reasonStrs = new String[cancelReasons.size()];
            for(int i = 0 ; i < cancelReasons.size(); i ++) {
                reasonStrs[i] = cancelReasons.get(i).getValue();
            }
            LogUtils.logError("test", "--------------" + reasonStrs);
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), reasonStrs);
            wheelView.setViewAdapter(adapter);
            wheelView.setVisibleItems(7);
            selectedReason = reasonStrs[wheelView.getCurrentItem()];
        }
    }

    private void bindViews(View root) {
        confirmView = (TextView) root.findViewById(R.id.tv_confirm);
        wheelView = (WheelView) root.findViewById(R.id.wv_province);
        confirmView.setOnClickListener(this);
        wheelView.addChangingListener(this);
    }

    public void setListener(CancelReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel index i maps to cancelReasons.get(i), because the adapter's array was built from
        // this list in the same order.
        int currentItem = wheel.getCurrentItem();
        selectedReason = cancelReasons.get(currentItem).getValue();
    }

    public void setCancelReasons(List<CancelReasonItem> cancelReasons) {
        this.cancelReasons = cancelReasons;
        fillWheel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (this.listener != null) {
                    listener.onReasonSelected(selectedReason);
                }
                break;
            default:
                break;
        }
        // Every click closes the dialog; only the confirm view also notifies the listener.
        dismiss();
    }
}
