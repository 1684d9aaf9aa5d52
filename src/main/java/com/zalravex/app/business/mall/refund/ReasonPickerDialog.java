/*
 * Bottom-anchored, full-width dialog with one wheel for picking a string from a list. The
 * constructor builds the views and tries to fill the wheel, which stays empty until setItems
 * supplies a non-empty list. Scrolling the wheel caches the current entry. The confirm button
 * hands that entry to the listener, or the first entry if the wheel never moved, before the dialog
 * closes.
 */
package com.zalravex.app.business.mall.refund;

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

import java.util.List;

public class ReasonPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * 确认按钮
     */
    private TextView confirmText;


    private WheelView provinceWheel;
    private OnReasonSelectListener listener;
    /**
     * Set only by onChanged or by the confirm default. setItems does not clear it, so a value from
     * an earlier list stays until the wheel moves.
     */
    private String selectedItem;// 滚轮选择结束,赋值缓存
    private List<String> items;

    /**
     * 构造方法
     *
     * @param context 用来构建布局的上下文
     */
    public ReasonPickerDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_cancel_order);
        LinearLayout root = (LinearLayout) findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Stretches the root to the full screen width; the cast requires the root to sit in a
        // FrameLayout.
        params.width = CommonUtils.getScreenWidth(context);
        root.setLayoutParams(params);

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        bindViews(root);
        // items is still null here, so this returns at once; setItems fills the wheel later.
        updateWheelAdapter();
    }

    private void updateWheelAdapter() {
        // A null or empty list leaves the previous adapter on the wheel.
        if (null == items || items.size() == 0) {
            return;
        }
        String[] array = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            array[i] = items.get(i);
        }
        LogUtils.logError("test", "--------------" + array);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), array));
        provinceWheel.setVisibleItems(7);
    }

    private void bindViews(View v) {
        confirmText = (TextView) v.findViewById(R.id.tv_confirm);
        provinceWheel = (WheelView) v.findViewById(R.id.wv_province);

        confirmText.setOnClickListener(this);

        provinceWheel.addChangingListener(this);
    }

    public void setOnSelectListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * scroll changing listener
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's current item rather than newValue, and uses it as an index into items.
        int index = wheel.getCurrentItem();
        selectedItem = items.get(index);
    }

    public void setItems(List<String> items) {
        this.items = items;
        updateWheelAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (null != listener) {
                // If the wheel never moved, the first entry is confirmed; with no items, the
                // listener receives null.
                if (selectedItem == null && items != null && !items.isEmpty()) {
                    selectedItem = items.get(0);
                }
                listener.onSelect(selectedItem);
            }
        }
        // Runs for every click routed here, so the dialog closes even when no listener is set.
        this.dismiss();
    }
}
