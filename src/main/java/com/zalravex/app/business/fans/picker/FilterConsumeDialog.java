/*
 * Bottom-anchored dialog with a single wheel for picking a consume type, passed back to a
 * ConsumeTypeListener on confirm. The wheel has items only after setConsumeTypes, which prepends a
 * no-limit entry and preselects it. Wheel moves update selectedType, and confirm hands that value
 * and its name to the listener before dismissing.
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
import com.zalravex.app.model.fans.active.FilterConsumeType;

import java.util.ArrayList;

public class FilterConsumeDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private View dlgRoot;
    private View headerView;
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private View contentView;
    private WheelView ageWheel;
    private ArrayList<FilterConsumeType> consumeTypes;
    private FilterConsumeType selectedType;

    private ConsumeTypeListener listener;

    /**
     * The theme argument is ignored; the dialog always uses R.style.MyDialog. The root is widened
     * to the screen width and the window slides in at the bottom.
     */
    public FilterConsumeDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_wheel_common);

        LinearLayout dlgRoot = (LinearLayout) this.findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dlgRoot.getLayoutParams();
        params.width = CommonUtils.getScreenWidth(context);
        dlgRoot.setLayoutParams(params);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);

        bindViews(dlgRoot);
    }

    private void bindViews(View root){
        dlgRoot = root.findViewById(R.id.dlg_root);
        headerView = root.findViewById(R.id.v_header);
        cancelView = (TextView) root.findViewById(R.id.tv_cancel);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        confirmView = (TextView) root.findViewById(R.id.tv_confirm);
        contentView = root.findViewById(R.id.v_content);
        ageWheel = (WheelView) root.findViewById(R.id.wv_age);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        ageWheel.addChangingListener(this);
    }


    /**
     * A null or empty title leaves the current text; returns this so calls can be chained.
     */
    public FilterConsumeDialog setDialogTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title) && titleView != null)
            titleView.setText(title);
        return this;
    }

    public void setListener(ConsumeTypeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == ageWheel) {
            int idx = ageWheel.getCurrentItem();
            // An index outside the list gives a null selection, which confirm reports with an
            // empty name.
            selectedType = (idx >= 0 && idx < consumeTypes.size()) ? consumeTypes.get(idx) : null;
        }
    }

    public void setConsumeTypes(ArrayList<FilterConsumeType> consumeTypes) {
        // A null or empty list returns at once, leaving any earlier list and selection in place.
        if (consumeTypes == null || consumeTypes.size() < 1) {
            return;
        }
        this.consumeTypes = consumeTypes;
        //默认不限添加
        FilterConsumeType vo =new FilterConsumeType();
        // The added entry has an empty consumeId and the no-limit text as its name. It is inserted
        // into the caller's own list, so passing the same list twice adds it twice.
        vo.setConsumeId("");
        vo.setName(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str));
        consumeTypes.add(0,vo);

        int pos = 0;
        // pos is 0, so the initial selection is always the no-limit entry.
        selectedType = pos < consumeTypes.size() ? consumeTypes.get(pos) : null;
        String[] names = getItemNames();
        if (ageWheel != null) {
            Context context = getContext();
            ageWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names));
            ageWheel.setVisibleItems(7);//可见数目
        }
    }

    /**
     * Entries that are null or have an empty name leave a null slot, so positions still line up
     * with consumeTypes.
     */
    public String[] getItemNames() {
        if (consumeTypes == null || consumeTypes.size() < 1) {
            return null;
        }

        int count = consumeTypes.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            FilterConsumeType vo = consumeTypes.get(i);
            if (vo != null && !TextUtils.isEmpty(vo.getName())) {
                names[i] = vo.getName();
            }
        }

        return names;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_confirm) {
            LogUtils.logError("TEST", "select age =" + (selectedType != null ? selectedType.getName() : ""));
            if (listener != null) {
                // selectedType may be null here; the name argument is then an empty string.
                listener.onConsumeTypeSelected(selectedType, selectedType != null ? selectedType.getName() : "");
            }
            dismiss();
        } else if (vid == R.id.tv_cancel) {
            dismiss();
        }
    }
}
