/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city and a
 * district, filled from a RegionDataManager. Moving the province wheel rebuilds the city wheel,
 * and that rebuilds the district wheel. Each step stores the chosen ids as strings in provinceId,
 * cityId and districtId, or "" when a level has no entries. On confirm it looks up the name for
 * each id, joins the names with two spaces, and passes the ids and the text to the
 * AddAddressActivity that opened it. The constructor runs initViews before bindWheels and
 * initData, because both of those use the wheel views.
 */
package com.zalravex.app.business.mall.shipping_address.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.shipping_address.AddAddressActivity;
import com.zalravex.app.common.util.RegionDataManager;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.model.provinces.City;
import com.zalravex.app.model.provinces.Province;
import com.zalravex.app.model.provinces.Region;

import java.util.List;

/**
 * 用于设置地址时，选择省市区的pop
 */
public class RegionPickerPopup extends PopupWindow implements OnClickListener, OnWheelChangedListener {

	/**
	 * The host activity. It is used to inflate the layout and build the wheel adapters, and it
	 * receives the result when it is an AddAddressActivity.
	 */
	private Activity activity;
	/**
	 * PopupWindow根布局
	 */
	private View contentView;
	/**
	 * 加入动画的容器
	 */
	private ViewFlipper viewFlipper;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView regionWheel;

	private RegionDataManager dataSource;
	
	/**
	 * These lists back the wheels, so a wheel index is an index into its list. cities and regions
	 * are replaced each time a wheel above them changes.
	 */
	private List<Province> provinces;
	private List<City> cities;
	private List<Region> regions;
	
	/**
	 * The selected ids, kept as strings made by joining "" with the numeric id.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public RegionPickerPopup(Activity context) {
		super(context);
		activity = context;
		initViews();
		bindWheels();
		initData();
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		// 加载布局
		contentView = ((LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.view_region_pop, null);

		// 设置视图容器
		viewFlipper = new ViewFlipper(activity);
		// The flipper fills the popup, and the inflated layout is its only child.
		viewFlipper.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		provinceWheel = (WheelView) contentView.findViewById(R.id.wv_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.wv_city);
		regionWheel = (WheelView) contentView.findViewById(R.id.wv_region);
		
		TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);


		// 加入视图容器
		viewFlipper.addView(contentView);
		// 100 * 60 * 1000 = 6,000,000 ms, which is 100 minutes between flips.
		viewFlipper.setFlipInterval(100 * 60 * 1000);

		// 设置pop的内容
		this.setContentView(viewFlipper);

		// 配置各属性
		this.setWidth(LayoutParams.MATCH_PARENT);
		// The popup fills the screen. Being focusable lets it take input focus while shown.
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Colour value 0 has zero alpha, so the background drawable is fully transparent.
		this.setBackgroundDrawable(new ColorDrawable(0x0000000));
		this.update();
	}

	/**
	 * 配置Wheel
	 */
	private void bindWheels() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		regionWheel.addChangingListener(this);
	}

	/**
	 * Picks the first province, its first city and that city's first district as the default ids.
	 * If there are no provinces, all three ids become "".
	 */
	private void initData() {
		loadRegionData();
		provinces = dataSource.getProvinces();
		if(provinces!=null && provinces.size()>0) {
			// 默认选中第一个省、市、区
			provinceId = ""+provinces.get(0).getProvinceId();
			
			if(dataSource.getCities(provinceId)!=null && dataSource.getCities(provinceId).size()>0) {
				cityId = ""+dataSource.getCities(provinceId).get(0).getCityId();
			}
			// Uses whatever cityId the step above left, so it depends on that step having run
			// first.
			if(dataSource.getDistricts(cityId)!=null && dataSource.getDistricts(cityId).size()>0) {
				districtId = ""+dataSource.getDistricts(cityId).get(0).getDistrictId();
			}
			// Names are copied in list order, so wheel position i maps to provinces.get(i).
			String provinceArr[] = new String[provinces.size()];
			for (int i = 0; i < provinces.size(); i++) 
			{
				provinceArr[i] = provinces.get(i).getProvinceName();
			}

			provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, provinceArr));
			provinceWheel.setVisibleItems(7);
			cityWheel.setVisibleItems(7);
			regionWheel.setVisibleItems(7);
			
			// Fills the city and district wheels from the province wheel's current position.
			updateCityWheel();
			updateRegionWheel();
			
		} else {
			provinceId = "";
			cityId = "";
			districtId = "";
		}			
	}
	
	/**
	 * Reads the province wheel position, reloads cities for that province and resets the city
	 * wheel to its first entry. Example: at position 2, provinceId comes from provinces.get(2),
	 * the city wheel is set to 0, and the district wheel is rebuilt from cities.get(0).
	 */
	private void updateCityWheel() {
		int iProvince = provinceWheel.getCurrentItem();
		
		// provinces must be non-empty here, because the index is read directly from the wheel.
		provinceId = ""+provinces.get(iProvince).getProvinceId();
		if (provinces.get(iProvince)!=null) {
			cities = dataSource.getCities(""+provinces.get(iProvince).getProvinceId());
		}	
			
		// If a province has no cities, the city wheel shows a single blank entry and both lower
		// ids are cleared.
		if(cities != null && cities.size()>0) {
			
			String cityArr[] = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++) 
			{
				cityArr[i] = cities.get(i).getCityName();
			}
			if (cityArr == null) {
				cityArr = new String[] { "" };
			}
			cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cityArr));
			// The wheel is reset to 0 so that updateRegionWheel reads an index that is valid in
			// the new list.
			cityWheel.setCurrentItem(0);
			updateRegionWheel();					
		} else {
			cityId = "";
			districtId = "";
			cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new String[] { "" }));
			updateRegionWheel();
		}
	}

	/**
	 * Reads the city wheel position, reloads that city's districts, shows them and selects the
	 * first one. districtId becomes "" when the city has no districts.
	 */
	private void updateRegionWheel() {
		int iCity = cityWheel.getCurrentItem();
		if(cities!=null && cities.size()>0) {
			cityId = ""+cities.get(iCity).getCityId();
			regions = dataSource.getDistricts(""+cities.get(iCity).getCityId());
			// The length is 0 when regions is null, so the loop is skipped and the wheel gets an
			// empty adapter.
			String regionArr[] = new String[regions != null ? regions.size() : 0];
			for (int i = 0; i < regionArr.length; i++) 
			{
				regionArr[i] = regions.get(i).getDistrictName();
			}
			
			if (regionArr == null) {
				regionArr = new String[] { "" };
			}
			
			regionWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, regionArr));
			regionWheel.setCurrentItem(0);
			if(regions!=null && regions.size()>0) {
				districtId = ""+ regions.get(regionWheel.getCurrentItem()).getDistrictId();
			} else {
				districtId = "";
			}
		} else {
			regionWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new String[] { "" }));
			cityId = "";
			districtId = "";
		}
	}

	/**
	 * 加载地区数据
	 */
	protected void loadRegionData() {
		// A new RegionDataManager is created each time. It preloads the first province's cities
		// and the first city's districts.
		dataSource = new RegionDataManager();
		provinces = dataSource.getProvinces();
		if (provinces != null && provinces.size() >= 1) {
			cities = dataSource.getCities(""+ provinces.get(0).getProvinceId());
			if (cities != null && cities.size() > 0) {
				regions = dataSource.getDistricts(""+ cities.get(0).getCityId());
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		if (wheel == provinceWheel) {
			updateCityWheel();
		} else if (wheel == cityWheel) {
			updateRegionWheel();
		} else if (wheel == regionWheel) {
			if(regions!=null && regions.size()>0) {
				if(regions.get(regionWheel.getCurrentItem())!=null) {
					districtId = ""+ regions.get(regionWheel.getCurrentItem()).getDistrictId();
				}
			} else {
				districtId = "";
			}							
		}		
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
	
		case R.id.tv_confirm:
			// Builds text such as "P  C  D" from the names found for each id. Any level whose
			// lookup returns null is left out.
			String regionAddr = "";
			if(dataSource.getProvince(provinceId)!=null) {
				regionAddr = dataSource.getProvince(provinceId).getProvinceName() + "  ";
			}
			
			if(dataSource.getCity(cityId)!=null) {
				regionAddr += dataSource.getCity(cityId).getCityName() + "  ";
			}

			if(dataSource.getDistrict(districtId)!=null) {
				regionAddr += dataSource.getDistrict(districtId).getDistrictName();
			}
			
			if (activity instanceof AddAddressActivity) {
				// 没有区时用省的id代替
				if ("".equals(districtId)) {
					districtId = provinceId;
				}
				((AddAddressActivity) activity).onRegionSelected(provinceId, cityId, districtId, regionAddr);
			}

			dismiss();
			
			break;
		}
		
		dismiss();
		
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Ignores the gravity and offsets passed in and always shows the popup at the bottom at
		// 0,0.
		super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		viewFlipper.startFlipping();
	}

}
