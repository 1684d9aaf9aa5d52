/*
 * Builds the same province, city and district index as RegionDataManager, but with a "no limit"
 * entry at the top of every level. The static initializer reads the bundled JSON asset, saves it
 * under "regions" in the "user" preferences (the same key RegionDataManager writes), and indexes
 * it with fillMapsWithAll. The getters call loadData when their collection is null or empty. All
 * state is static and there is no singleton accessor, so every instance reads the same data.
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.provinces.City;
import com.zalravex.app.model.provinces.Province;
import com.zalravex.app.model.provinces.ProvincesData;
import com.zalravex.app.model.provinces.Region;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionDataWithAllManager {
    public static List<Province> provinces;
    public static Map<String, Region> districtMap;
    public static Map<String, City> cityMap;
    public static Map<String, Province> provinceMap;
    public static SharedPreferences prefs;

    static {
        // Failures are only printed. If a collection is left empty, the getters later rebuild it
        // through loadData.
        try {
            provinces = new ArrayList();
            districtMap = new HashMap();
            cityMap = new HashMap();
            provinceMap = new HashMap();
            prefs = SocietyApplication.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            InputStream inputStream = SocietyApplication.getAppContext().getResources().getAssets().open("ProvinceCityDistrict_GBM.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String json = new String(buffer, "utf-8");
            ProvincesData provincesData = JsonUtils.fromJson(json, ProvincesData.class);
            SharedPreferences.Editor editor = prefs.edit();
            // The raw JSON is saved without placeholders, so each rebuild starts from the original
            // tree.
            editor.putString("regions", json);
            editor.commit();
            if (provincesData != null) {
                fillMapsWithAll(provincesData.getData());
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在省、市、区列表的最前面各插入一项"不限"
    private static void fillMapsWithAll(ArrayList<Province> list) {
        if (list != null && list.size() >= 1) {
            // The top province uses the fixed id "empty_id" and is indexed under that key like any
            // other province.
            Province allProvince = new Province();
            allProvince.setProvinceId("empty_id");
            allProvince.setProvinceName(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str));
            // Placeholders are inserted into the parsed lists themselves. A build must therefore
            // start from freshly parsed JSON, and loadData always parses again.
            list.add(0, allProvince);
            Iterator provinceIterator = list.iterator();
            while (true) {
                Province province;
                do {
                    do {
                        if (!provinceIterator.hasNext()) {
                            return;
                        }
                        province = (Province) provinceIterator.next();
                    } while (province == null);
                    provinces.add(province);
                    String provinceId = province.getProvinceId();
                    if (!TextUtils.isEmpty(provinceId)) {
                        provinceMap.put(provinceId, province);
                    }
                } while (province.getCitys() == null);
                City thisCity = new City();
                // The placeholder city reuses its province's id, so cityMap also maps province
                // ids. Province "11" with city "1101" ends up with the city list ["11"
                // placeholder, "1101", ...], and cityMap gains the key "11".
                thisCity.setCityId(province.getProvinceId());
                thisCity.setCityName(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str));
                province.getCitys().add(0, thisCity);
                Iterator cityIterator = province.getCitys().iterator();
                while (cityIterator.hasNext()) {
                    City city = (City) cityIterator.next();
                    if (city != null) {
                        String cityId = city.getCityId();
                        if (!TextUtils.isEmpty(cityId)) {
                            cityMap.put(cityId, city);
                        }
                        if (city.getDistricts() != null) {
                            Region thisDistrict = new Region();
                            // The placeholder district likewise takes its city's id, so
                            // districtMap also holds city ids. Each city, the placeholder city
                            // included, gets a district placeholder only when its district list is
                            // not null.
                            thisDistrict.setDistrictId(city.getCityId());
                            thisDistrict.setDistrictName(SocietyApplication.getAppContext().getResources().getString(R.string.no_limit_str));
                            city.getDistricts().add(0, thisDistrict);
                            Iterator districtIterator = city.getDistricts().iterator();
                            while (districtIterator.hasNext()) {
                                Region district = (Region) districtIterator.next();
                                if (district != null) {
                                    String districtId = district.getDistrictId();
                                    if (!TextUtils.isEmpty(districtId)) {
                                        districtMap.put(districtId, district);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private ProvincesData parseData(String response) {
        return JsonUtils.fromJson(response, ProvincesData.class);
    }

    public City getCity(String cityId) {
        if (cityMap == null || cityMap.size() == 0) {
            loadData();
        }
        return cityMap == null ? null : cityMap.get(cityId);
    }

    public void loadData() {
        // Saved JSON is preferred. Every call parses it into new collections, so lists handed out
        // earlier are not updated.
        String data = "";
        if(!"".equals(prefs.getString("regions", data))){
            provinces = new ArrayList();
            districtMap = new HashMap();
            cityMap = new HashMap();
            provinceMap = new HashMap();
            ProvincesData provincesData = parseData(prefs.getString("regions", data));
            if (provincesData != null) {
                fillMapsWithAll(provincesData.getData());
            }
        }else {
            // With nothing saved, the asset is read and saved, and loadData runs once more to take
            // the first branch. An empty asset stops without that second call, and any exception
            // shows a retry toast.
            try {
                new RegionDataWithAllManager();
                InputStream inputStream = SocietyApplication.getAppContext().getResources().getAssets().open("ProvinceCityDistrict_GBM.json");
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "utf-8");
                if (!"".equals(json)) {
                    prefs.edit().putString("regions", json).commit();
                    loadData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(SocietyApplication.getAppContext(), "系统繁忙，请退出重试", 3);
            }
        }
    }

    public List<Province> getProvinces() {
        // Rebuilds only when the list is null or empty, and this class never clears it itself.
        if (provinces == null || provinces.size() == 0) {
            loadData();
        }

        return provinces;
    }

    public List<City> getCities(String provinceId) {
        if (provinceMap == null || provinceMap.size() == 0) {
            loadData();
        }
        // Returns the matching province's live city list, placeholder city first, or null when no
        // province has that id. The "empty_id" province is found like any other.
        Province province = TextUtils.isEmpty(provinceId) && provinceMap == null ? null : provinceMap.get(provinceId);
        return province == null ? null : province.getCitys();
    }

    public Province getProvince(String provinceId) {
        if (provinceMap == null || provinceMap.size() == 0) {
            loadData();
        }
        // Same lookup as getCities, but it returns the province itself.
        return TextUtils.isEmpty(provinceId) && provinceMap == null ? null : provinceMap.get(provinceId);
    }
}
