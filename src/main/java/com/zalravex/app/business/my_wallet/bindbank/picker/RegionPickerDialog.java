/*
 * Bottom-anchored, full-width dialog with two linked wheels for choosing a province and a city
 * from RegionDataManager. Building it loads the provinces and a default selection, fills the
 * province wheel, then fills the city wheel for the current province. Wheel changes keep
 * provinceId and cityId in step: a province change rebuilds the city wheel and resets cityId to
 * that province's first city, while a city change updates only cityId. Confirm looks both ids up
 * again to build a display name, then hands the ids and the name to the listener set by
 * setListener.
 */
package com.zalravex.app.business.my_wallet.bindbank.picker;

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
import com.zalravex.app.common.util.RegionDataManager;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.model.provinces.City;
import com.zalravex.app.model.provinces.Province;

import java.util.List;

/**
 *
 * @Filename: RegionPickerDialog.java
 */
public class RegionPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {


    /**
     * The root is widened to the screen width so the sheet spans the bottom edge. bindViews must
     * run before populateProvinces, because populating uses the wheel fields.
     */
    public RegionPickerDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_region);
        LinearLayout dialogRoot = (LinearLayout) findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();
        int screenWidth = CommonUtils.getScreenWidth(context);
        params.width = screenWidth;
        dialogRoot.setLayoutParams(params);
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        bindViews(dialogRoot);
        populateProvinces();
    }

    /**
     * Both buttons and both wheels report back to this dialog; onClick tells the buttons apart by
     * view id, and onChanged tells the wheels apart by identity.
     */
    private void bindViews(View parentView) {
        this.dialogRoot = parentView.findViewById(R.id.dlg_root);
        this.headerView = parentView.findViewById(R.id.v_header);
        this.cancelButton = (TextView) parentView.findViewById(R.id.tv_cancel);
        this.titleView = (TextView) parentView.findViewById(R.id.tv_title);
        this.confirmButton = (TextView) parentView.findViewById(R.id.tv_confirm);
        this.contentView = parentView.findViewById(R.id.v_content);
        this.provinceWheel = (WheelView) parentView.findViewById(R.id.wv_province);
        this.cityWheel = (WheelView) parentView.findViewById(R.id.wv_city);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
    }


    /**
     * Fills the province wheel from the list loaded by loadDefaultSelection. With no provinces,
     * both ids become empty and the wheels get no adapter. A null or unnamed province leaves a
     * null entry at its index, so wheel positions still match list indices.
     */
    private void populateProvinces() {
        loadDefaultSelection();
        if (provinces == null) {
            provinceId = "";
            cityId = "";
            return;
        }
        int count = provinces.size();
        if (provinces == null || count < 1) {
            provinceId = "";
            cityId = "";
            return;
        }
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            Province province = provinces.get(i);
            if (province == null || TextUtils.isEmpty(province.getProvinceName())) {
                continue;
            }
            values[i] = province.getProvinceName();
        }

        ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(), values);
        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        updateCityWheel();
    }

    /**
     * Rebuilds the city wheel for the province at the wheel's current index and resets the city
     * wheel to position 0. For example, moving to index 2 sets provinceId to the third province's
     * id and cityId to its first city's id. An out-of-range index or a null province clears only
     * cityId.
     */
    private void updateCityWheel() {
        int index = provinceWheel.getCurrentItem();
        if (provinces == null || provinces.size() <= index) {
            cityId = "";
            return;
        }

        Province province = provinces.get(index);

        if (province == null) {
            cityId = "";
            return;
        }
        provinceId = province.getProvinceId();
        this.cities = dataSource.getCities(provinceId);

        // A null city list clears the wheel and empties cityId.
        if (this.cities == null) {
            cityWheel.setViewAdapter(null);
            cityId = "";
            return;
        }

        int count = cities.size();
        if (count < 1) {
            cityWheel.setViewAdapter(null);
            cityId = "";
            return;
        }

        // If the first city is null, cityId keeps its previous value.
        City city = cities.get(0);
        if (city != null) {
            cityId = city.getCityId();
        }


        // Null or unnamed cities leave null entries, so wheel index i still maps to cities.get(i),
        // which onChanged relies on.
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            City c = cities.get(i);
            if (c == null || TextUtils.isEmpty(c.getCityName())) {
                continue;
            }
            values[i] = c.getCityName();
        }
        if (values == null || values.length < 1) {
            values = new String[1];
            values[0] = "";
        }
        ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(getContext(), values);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
    }


    /**
     * The city branch reads the wheel's current item, not newValue. It clears cityId when the
     * index is past the list or the city is null.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            int index = cityWheel.getCurrentItem();
            if (cities == null || cities.size() <= index) {
                cityId = "";
                return;
            }
            City city = cities.get(index);
            if (city != null) {
                cityId = city.getCityId();
            } else {
                cityId = "";
            }
        }
    }

    /**
     * The name is built only when provinceId is set: the province name, then two spaces and the
     * city name when each lookup succeeds, so province A with city B gives "A  B". The listener is
     * called only when both it and the data source exist, but confirm closes the dialog either
     * way.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (listener != null && this.dataSource != null) {
                String name = "";
                if (!TextUtils.isEmpty(provinceId)) {
                    StringBuffer sb = new StringBuffer();
                    Province province = dataSource.getProvince(provinceId);
                    if (province != null && !TextUtils.isEmpty(province.getProvinceName())) {
                        sb.append(province.getProvinceName());
                    }
                    if (!TextUtils.isEmpty(cityId)) {
                        City city = dataSource.getCity(cityId);
                        if (city != null && !TextUtils.isEmpty(city.getCityName())) {
                            sb.append("  ").append(city.getCityName());
                        }
                    }
                    name = sb.toString();
                }
                LogUtils.logError("TEST", "provinceId =" + provinceId + ", cityId=" + cityId + ", name=" + name);
                listener.onRegionSelected(provinceId, cityId, name);
            }
            this.dismiss();
        } else if (id == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    private List<Province> provinces;
    private List<City> cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private OnRegionSelectedListener listener;
    private View dialogRoot;
    private View headerView;
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private View contentView;
    private RegionDataManager dataSource;
    private String provinceId = "";
    private String cityId = "";

    /**
     * Creates the data source, loads the provinces and preselects the first province and its first
     * city. Every later step reads dataSource, provinces and cities, so this must run before the
     * wheels are filled. A null first province clears both ids.
     */
    protected void loadDefaultSelection() {
        this.dataSource = new RegionDataManager();
        this.provinces = dataSource.getProvinces();
        if (provinces == null || provinces.size() <= 0 || provinces.get(0) == null) {
            provinceId = "";
            cityId = "";
            return;
        }
        Province p = provinces.get(0);
        provinceId = p.getProvinceId();
        cities = dataSource.getCities(p.getProvinceId());
        if (cities != null && cities.size() > 0 && cities.get(0) != null) {
            cityId = cities.get(0).getCityId() + "";
        } else {
            cityId = "";
        }
    }


    /**
     * Without a listener, confirm only closes the dialog.
     */
    public void setListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }
}
