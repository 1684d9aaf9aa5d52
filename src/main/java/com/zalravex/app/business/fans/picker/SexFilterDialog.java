/*
 * A bottom-docked dialog as wide as the screen that lets the user pick one FilterSex from a wheel
 * and reports the pick through SexFilterListener. The caller calls setSexList, which adds a
 * no-limit entry at the front, preselects it and fills the wheel with the labels from getSexNames.
 * Each wheel change updates selectedSex. Confirm reads selectedSex, passes it to the listener and
 * dismisses the dialog, while cancel only dismisses it.
 */
package com.zalravex.app.business.fans.picker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.model.fans.active.FilterSex;

import java.util.ArrayList;

public class SexFilterDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private SexFilterListener listener;

    private View dlgRoot;
    private View header;
    private TextView cancelButton;
    private TextView titleView;
    private TextView confirmButton;
    private View contentView;

    private WheelView wheelAge;

    private ArrayList<FilterSex> sexList;
    private FilterSex selectedSex;

    public SexFilterDialog(Context context, int theme) {
        super(context, R.style.MyDialog);

        this.setContentView(R.layout.dialog_wheel_common);
        // The cast to FrameLayout.LayoutParams works only while dlg_root sits directly inside a
        // FrameLayout; otherwise it throws ClassCastException.
        LinearLayout spinnerLayout = (LinearLayout) findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) spinnerLayout.getLayoutParams();
        layoutParams.width = CommonUtils.getScreenWidth(context);
        spinnerLayout.setLayoutParams(layoutParams);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        bindViews(spinnerLayout);
    }

    /**
     * Registers this dialog as the click listener of both buttons and the change listener of the
     * wheel, so onClick and onChanged receive their events.
     */
    private void bindViews(View v) {
        dlgRoot = v.findViewById(R.id.dlg_root);
        header = v.findViewById(R.id.v_header);
        cancelButton = (TextView) v.findViewById(R.id.tv_cancel);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        confirmButton = (TextView) v.findViewById(R.id.tv_confirm);
        contentView = v.findViewById(R.id.v_content);

        wheelAge = (WheelView) v.findViewById(R.id.wv_age);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        wheelAge.addChangingListener(this);
    }

    /**
     * Null or empty text keeps the layout's own title; returning this lets the call be chained
     * after construction.
     */
    public SexFilterDialog setDialogTitle(CharSequence sequence) {
        if (!TextUtils.isEmpty(sequence) && titleView != null) {
            titleView.setText(sequence);
        }
        return this;
    }

    public void setListener(SexFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the wheel's current item back into sexList; an index outside the list gives null, which
     * confirm reports with an empty label.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelAge) {
            int currentItem = wheel.getCurrentItem();
            selectedSex = currentItem >= 0 && currentItem < sexList.size() ? sexList.get(currentItem) : null;
        }
    }

    /**
     * A null or empty list is ignored and any earlier data stays. The no-limit entry, with an
     * empty id, is inserted into the passed list itself, so the caller's list grows by one: two
     * entries become three wheel rows, with no-limit first.
     */
    public void setSexList(ArrayList<FilterSex> sexList) {
        if (sexList == null || sexList.size() < 1)
            return;

        this.sexList = sexList;

        //构造一个不限数据
        FilterSex sex = new FilterSex();
        sex.setSexId("");
        sex.setName(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str));
        this.sexList.add(0, sex);

        // Index 0 is the no-limit entry, so confirming without touching the wheel reports it.
        selectedSex = 0 < this.sexList.size() ? this.sexList.get(0) : null;
        String[] s = getSexNames();
        if (wheelAge != null) {
            wheelAge.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), s));
            wheelAge.setVisibleItems(7);
        }
    }

    /**
     * Builds one label per entry in list order. A null entry or an empty name leaves a null slot,
     * so the array length matches sexList and wheel indexes stay aligned.
     */
    public String[] getSexNames() {
        if (sexList == null || sexList.size() < 1)
            return null;

        int size = sexList.size();
        String[] strings = new String[size];

        LogUtils.logError("test","getSexNames size = " + size);

        for (int i = 0; i < size; i++) {
            FilterSex sex = sexList.get(i);
            if (sex != null && !TextUtils.isEmpty(sex.getName())) {
                strings[i] = sex.getName();
            }
        }
        return strings;
    }

    /**
     * Confirm gives the listener, if one is set, the selection and its name (empty when nothing is
     * selected). Cancel dismisses without telling the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                LogUtils.logError("TEST", "select age =" + (selectedSex != null ? selectedSex.getName() : ""));
                if (listener != null) {
                    listener.onSexSelected(selectedSex, selectedSex != null ? selectedSex.getName() : "");
                }
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }
}
