/*
 * Bottom-anchored dialog with province and city wheels whose data comes from
 * RegionDataWithAllManager, reporting the chosen ids and a display name to a
 * RegionFilterSelectListener. The constructor binds views and then runs setupWheels, which loads
 * the data, fills the province wheel and calls updateCities to fill the city wheel for the current
 * province. onChanged keeps provinceId and cityId in step with the wheels, and confirm reads them.
 * It looks the display name up again by id and removes any no-limit text from it.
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
import com.zalravex.app.common.util.RegionDataWithAllManager;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.model.provinces.City;
import com.zalravex.app.model.provinces.Province;

import java.util.List;

public class RegionFilterPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {


    private View dlgRoot;
    private View headerView;
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private View contentView;
    private RegionDataWithAllManager regionRepo;
    private List<Province> provinces;
    private List<City> cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private RegionFilterSelectListener listener;

    /**
     * Both ids start as empty strings and fall back to empty whenever nothing valid is selected;
     * an empty provinceId yields an empty name on confirm.
     */
    private String provinceId;
    private String cityId;

    /**
     * The theme argument is ignored in favor of R.style.MyDialog; the root is widened to the
     * screen width.
     */
    public RegionFilterPickerDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        this.provinceId = "";
        this.cityId = "";
        setContentView(R.layout.dialog_region);

        LinearLayout dlgRoot = (LinearLayout) this.findViewById(R.id.dlg_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dlgRoot.getLayoutParams();
        params.width = CommonUtils.getScreenWidth(context);
        dlgRoot.setLayoutParams(params);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);

        this.bindViews(dlgRoot);
        this.setupWheels();
    }

    private void bindViews(View root) {
        this.dlgRoot = root.findViewById(R.id.dlg_root);
        this.headerView = root.findViewById(R.id.v_header);
        this.cancelView = (TextView) root.findViewById(R.id.tv_cancel);
        this.titleView = (TextView) root.findViewById(R.id.tv_title);
        this.confirmView = (TextView) root.findViewById(R.id.tv_confirm);
        this.contentView = root.findViewById(R.id.v_content);
        this.provinceWheel = (WheelView) root.findViewById(R.id.wv_province);
        this.cityWheel = (WheelView) root.findViewById(R.id.wv_city);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        this.provinceWheel.addChangingListener(this);
        this.cityWheel.addChangingListener(this);
    }

    private void setupWheels() {
        this.loadInitialSelection();
        // With no province list both ids are cleared and neither wheel gets an adapter.
        if(this.provinces == null) {
            this.provinceId = "";
            this.cityId = "";
        } else {
            int size = this.provinces.size();
            String[] provinceItems;
            if(this.provinces != null && size >= 1) {
                provinceItems = new String[size];

                for(int i = 0; i < size; ++i) {
                    Province province = this.provinces.get(i);
                    // Provinces that are null or have an empty name leave a null slot, so wheel
                    // indexes still match list indexes.
                    if(province != null && !TextUtils.isEmpty(province.getProvinceName())) {
                        provinceItems[i] = province.getProvinceName();
                    }
                }

                Context context = this.getContext();
                this.provinceWheel.setViewAdapter(new ArrayWheelAdapter(context, provinceItems));
                this.provinceWheel.setVisibleItems(7);
                this.cityWheel.setVisibleItems(7);
                // updateCities overwrites the ids that loadInitialSelection set, using the
                // province wheel's current item.
                this.updateCities();
            } else {
                this.provinceId = "";
                this.cityId = "";
            }

        }
    }

    private void updateCities() {
        // An index past the end of provinces clears only cityId and leaves provinceId as it was.
        int idx = this.provinceWheel.getCurrentItem();
        if(this.provinces != null && this.provinces.size() > idx) {
            Province province = this.provinces.get(idx);
            // A null province clears cityId but keeps the previous provinceId.
            if(province == null) {
                this.cityId = "";
            } else {
                this.provinceId = province.getProvinceId();
                // The province with id empty_id gets a single blank city item and no city id,
                // instead of a lookup in the repository.
                if("empty_id".equals(this.provinceId)) {
                    String[] items = new String[]{""};
                    this.cityWheel.setViewAdapter(new ArrayWheelAdapter(this.getContext(), items));
                    this.cityWheel.setCurrentItem(0);
                    this.cityId = "";
                } else {
                    this.cities = this.regionRepo.getCities(this.provinceId);
                    // A null or empty city list removes the city wheel's adapter and clears
                    // cityId.
                    if(this.cities == null) {
                        this.cityWheel.setViewAdapter(null);
                        this.cityId = "";
                    } else {
                        int size = this.cities.size();
                        String[] items;
                        if(size < 1) {
                            this.cityWheel.setViewAdapter(null);
                            this.cityId = "";
                        } else {
                            // The first city becomes the selection because the wheel is reset to
                            // item 0 below; a null first city keeps the previous cityId.
                            City city = this.cities.get(0);
                            if(city != null) {
                                this.cityId = city.getCityId();
                            }

                            items = new String[size];

                            for(int i = 0; i < size; ++i) {
                                City cityItem = this.cities.get(i);
                                // Null or unnamed cities leave null slots so wheel positions still
                                // match the cities list.
                                if(cityItem != null && !TextUtils.isEmpty(cityItem.getCityName())) {
                                    items[i] = cityItem.getCityName();
                                }
                            }

                            if(items == null || items.length < 1) {
                                items = new String[]{""};
                            }

                            this.cityWheel.setViewAdapter(new ArrayWheelAdapter(this.getContext(), items));
                            this.cityWheel.setCurrentItem(0);
                        }
                    }
                }

            }
        } else {
            this.cityId = "";
        }
    }

    protected void loadInitialSelection() {
        // A new repository is built here, and setupWheels calls this before anything reads
        // regionRepo.
        this.regionRepo = new RegionDataWithAllManager();
        this.provinces = this.regionRepo.getProvinces();
        if(this.provinces != null && this.provinces.size() > 0 && this.provinces.get(0) != null) {
            Province province = this.provinces.get(0);
            this.provinceId = province.getProvinceId();
            // Cities are preloaded only when the first province has the id empty_id; for any other
            // first province cityId starts empty.
            if("empty_id".equals(this.provinceId)) {
                this.cities = this.regionRepo.getCities(province.getProvinceId());
                if(this.cities != null && this.cities.size() > 0 && this.cities.get(0) != null) {
                    // Concatenating with an empty string turns the id into text; if the id is null
                    // the result is the string null.
                    this.cityId = "" + this.cities.get(0).getCityId();
                } else {
                    this.cityId = "";
                }
            } else {
                this.cityId = "";
            }
        } else {
            this.provinceId = "";
            this.cityId = "";
        }
    }

    public void setListener(RegionFilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Moving the province wheel rebuilds the city wheel and resets it to its first city;
        // moving the city wheel only updates cityId.
        if(wheel == this.provinceWheel) {
            this.updateCities();
        } else if(wheel == this.cityWheel) {
            int idx = this.cityWheel.getCurrentItem();
            // An out-of-range index or a null city clears cityId; the return skips that reset when
            // a city is found.
            if(this.cities != null && this.cities.size() > idx) {
                City city = this.cities.get(idx);
                if(city != null) {
                    this.cityId = city.getCityId();
                    return;
                }
            }

            this.cityId = "";
        }

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.tv_confirm) {
            if(this.listener != null && this.regionRepo != null) {
                String regionName = "";
                // The name is built only when a province is selected: the province name, then two
                // spaces and the city name when both are found by id. Example: province A with
                // city B gives A  B.
                if(!TextUtils.isEmpty(this.provinceId)) {
                    StringBuffer strBuf = new StringBuffer();
                    Province province = this.regionRepo.getProvince(this.provinceId);
                    if(province != null && !TextUtils.isEmpty(province.getProvinceName())) {
                        strBuf.append(province.getProvinceName());
                    }

                    if(!TextUtils.isEmpty(this.cityId)) {
                        City city = this.regionRepo.getCity(this.cityId);
                        if(city != null && !TextUtils.isEmpty(city.getCityName())) {
                            strBuf.append("  ").append(city.getCityName());
                        }
                    }

                    regionName = strBuf.toString();
                }
                // Logs the chosen ids and name under the TEST tag before the listener is called.
                LogUtils.logError("TEST","provinceId ="+this.provinceId+", cityId="+this.cityId+", name="+regionName);
                if(!TextUtils.isEmpty(regionName)) {
                    // Every occurrence of the no-limit text is removed. A no-limit city after
                    // province A therefore leaves A followed by two spaces, and a no-limit
                    // province alone gives an empty name.
                    regionName = regionName.replace(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str), "");
                }

                // The listener runs only when one is set and the repository exists; the dialog
                // dismisses either way.
                this.listener.onRegionFilterSelected(this.provinceId, this.cityId, regionName);
            }

            this.dismiss();
        } else if(vid == R.id.tv_cancel) {
            this.dismiss();
        }

    }
}
