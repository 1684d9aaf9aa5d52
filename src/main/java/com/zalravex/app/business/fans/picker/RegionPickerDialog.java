/*
 * Bottom-anchored dialog with province and city wheels filled from RegionDataManager, reporting
 * the chosen province id, city id and display name to a RegionSelectListener. Construction binds
 * the views and runs setupWheels, which loads provinces, fills the province wheel and calls
 * updateCities for the current province. onChanged keeps provinceId and cityId in step with the
 * wheels. Confirm looks both up again by id to build the name it passes on.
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
import com.zalravex.app.common.util.RegionDataManager;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.model.provinces.City;
import com.zalravex.app.model.provinces.Province;

import java.util.List;

public class RegionPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {


    private View dlgRoot;
    private View headerView;
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private View contentView;
    private RegionDataManager regionRepo;
    private List<Province> provinces;
    private List<City> cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private RegionSelectListener listener;

    /**
     * Both start as empty strings and return to empty when no valid entry is selected; an empty
     * provinceId gives an empty name on confirm.
     */
    private String provinceId;
    private String cityId;

    /**
     * The theme argument is ignored; R.style.MyDialog is always used, and the root is stretched to
     * the screen width.
     */
    public RegionPickerDialog(Context context, int theme) {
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
        // Without a province list both ids are cleared and the wheels get no adapter.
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
                    // Null or unnamed provinces leave a null slot so wheel positions keep matching
                    // list positions.
                    if(province != null && !TextUtils.isEmpty(province.getProvinceName())) {
                        provinceItems[i] = province.getProvinceName();
                    }
                }

                this.provinceWheel.setViewAdapter(new ArrayWheelAdapter(this.getContext(), provinceItems));
                this.provinceWheel.setVisibleItems(7);
                this.cityWheel.setVisibleItems(7);
                // Recomputes both ids from the province wheel's current item, replacing what
                // loadInitialSelection set.
                this.updateCities();
            } else {
                this.provinceId = "";
                this.cityId = "";
            }

        }
    }

    private void updateCities() {
        int idx = this.provinceWheel.getCurrentItem();
        // Past the end of the list only cityId is cleared; a null province clears both ids.
        if(this.provinces != null && this.provinces.size() > idx) {
            Province province = this.provinces.get(idx);
            if(province == null) {
                this.provinceId = "";
                this.cityId = "";
            } else {
                this.provinceId = province.getProvinceId();
                // Every province looks up its cities in the repository; a null or empty result
                // drops the city adapter and clears cityId.
                this.cities = this.regionRepo.getCities(this.provinceId);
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
                        // The wheel is reset to item 0 below, so the first city becomes the
                        // selection; a null first city leaves the previous cityId.
                        City city = this.cities.get(0);
                        if(city != null) {
                            this.cityId = city.getCityId();
                        }

                        items = new String[size];

                        for(int i = 0; i < size; ++i) {
                            City cityItem = this.cities.get(i);
                            // Null or unnamed cities leave null slots so indexes match the cities
                            // list.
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
        } else {
            this.cityId = "";
        }
    }

    protected void loadInitialSelection() {
        // Builds a new repository and preselects the first province and its first city, clearing
        // either id when that entry or list is missing or null.
        this.regionRepo = new RegionDataManager();
        this.provinces = this.regionRepo.getProvinces();
        if(this.provinces != null && this.provinces.size() > 0 && this.provinces.get(0) != null) {
            Province province = this.provinces.get(0);
            this.provinceId = province.getProvinceId();
            this.cities = this.regionRepo.getCities(province.getProvinceId());
            if(this.cities != null && this.cities.size() > 0 && this.cities.get(0) != null) {
                // Concatenation with an empty string turns the id into text; a null id would
                // become the string null.
                this.cityId = "" + this.cities.get(0).getCityId();
            } else {
                this.cityId = "";
            }
        } else {
            this.provinceId = "";
            this.cityId = "";
        }
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province move rebuilds the city wheel and resets it to the first city; a city move
        // only updates cityId.
        if(wheel == this.provinceWheel) {
            this.updateCities();
        } else if(wheel == this.cityWheel) {
            int idx = this.cityWheel.getCurrentItem();
            // cityId is cleared when the index is past the list or the city is null; the return
            // skips that.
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
                // The name is the province name, then two spaces and the city name when each is
                // found by id, for example A  B; an empty provinceId leaves it empty.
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
                // Logs the ids and name under the TEST tag before notifying.
                LogUtils.logError("TEST","provinceId ="+this.provinceId+", cityId="+this.cityId+", name="+regionName);
                // The listener is called only when one is set and the repository exists; the
                // dialog dismisses on confirm either way.
                this.listener.onRegionSelected(this.provinceId, this.cityId, regionName);
            }

            this.dismiss();
        } else if(vid == R.id.tv_cancel) {
            this.dismiss();
        }

    }
}
