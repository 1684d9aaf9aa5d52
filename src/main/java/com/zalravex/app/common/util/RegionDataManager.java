/*
 * Loads the province, city and district tree from the bundled JSON asset and indexes it by id. The
 * static initializer reads the asset when the class loads, saves the raw JSON under "regions" in
 * the "user" preferences, and fills the list and three maps through fillMaps. All data lives in
 * static fields, so every instance shares it. The getters call loadData when their collection is
 * null or empty, which rebuilds from the saved JSON. clearData empties and drops everything, and
 * getInstance then reloads.
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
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

public class RegionDataManager {

    private static RegionDataManager instance;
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
            // The raw text is saved before the maps are filled, so loadData can rebuild from
            // preferences without opening the asset again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("regions", json);
            editor.commit();
            if (provincesData != null) {
                fillMaps(provincesData.getData());
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RegionDataManager getInstance() {
        if (instance == null) {
            instance = new RegionDataManager();
        }
        // After clearData has set provinces to null, this rebuilds everything through loadData
        // before returning.
        if(provinces==null){
            instance.loadData();
        }
        return instance;
    }

    /**
     * Walks the parsed tree once. Each non-null province is added to the list, and also to
     * provinceMap when its id is non-empty. Cities and districts are indexed the same way,
     * skipping null entries and empty ids. A repeated id replaces the earlier map entry, while the
     * list keeps both. The maps hold the parsed objects themselves, so getCities and getDistricts
     * return the live nested lists.
     */
    private static void fillMaps(ArrayList<Province> list) {
        if (list != null && list.size() >= 1) {
            Iterator provinceIterator = list.iterator();
            // The inner do-while loops skip null provinces and move on to the next province once
            // one has no city list.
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
                Iterator cityIterator = province.getCitys().iterator();
                while (cityIterator.hasNext()) {
                    City city = (City) cityIterator.next();
                    if (city != null) {
                        String cityId = city.getCityId();
                        if (!TextUtils.isEmpty(cityId)) {
                            cityMap.put(cityId, city);
                        }
                        if (city.getDistricts() != null) {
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

    /**
     * Saved JSON is parsed with the same model as the asset.
     */
    private ProvincesData parseData(String response) {
        return JsonUtils.fromJson(response, ProvincesData.class);
    }

    public Region getDistrict(String districtId) {
        // Rebuilds first when the map is null or empty, then returns null for an unknown id.
        if (districtMap == null || districtMap.size() == 0) {
            loadData();
        }
        return districtMap == null ? null : districtMap.get(districtId);
    }

    public List<Region> getDistricts(String cityId) {
        if (cityMap == null || cityMap.size() == 0) {
            loadData();
        }
        City city = cityMap == null ? null : cityMap.get(cityId);
        // Returns the city's own district list, or null when no city has that id.
        return city == null ? null : city.getDistricts();
    }

    public void loadData() {
            // When saved JSON exists, the collections are replaced with new ones and refilled, so
            // a list handed out earlier is not updated.
            if(!"".equals(prefs.getString("regions", ""))){
                provinces = new ArrayList();
                districtMap = new HashMap();
                cityMap = new HashMap();
                provinceMap = new HashMap();
                LogUtils.logError("test","----------------+++"+ prefs.getString("regions", ""));
                ProvincesData provincesData = parseData(prefs.getString("regions", ""));
                if (provincesData != null) {
                    fillMaps(provincesData.getData());
                }
            }else {
                // With nothing saved, the asset is read and saved, and loadData runs once more to
                // take the first branch. An empty asset stops without that second call, and any
                // exception shows a retry toast for the duration value 3.
                try {
                    new RegionDataManager();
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

    public City getCity(String cityId) {
        if (cityMap == null || cityMap.size() == 0) {
            loadData();
        }
        return cityMap == null ? null : cityMap.get(cityId);
    }

    public List<Province> getProvinces() {
        if (provinces == null || provinces.size() == 0) {
            loadData();
        }
        // Returns the shared list itself, so a change made by one caller is seen by every user of
        // this data.
        LogUtils.logError("test","------------省"+provinces.size());
        return provinces;
    }

    public List<City> getCities(String provinceId) {
        if (provinceMap == null || provinceMap.size() == 0) {
            loadData();
        }
        // Returns the matching province's live city list, or null when no province has that id.
        Province province = TextUtils.isEmpty(provinceId) && provinceMap == null ? null : provinceMap.get(provinceId);
        return province == null ? null : province.getCitys();
    }

    public void clearData() {
        try {
            // Each collection is cleared before it is dropped, so lists already handed out by
            // getProvinces are emptied too. The saved JSON stays, so the next load parses it
            // again.
            if (provinces != null) {
                provinces.clear();
                provinces = null;
            }
            if (districtMap != null) {
                districtMap.clear();
                districtMap = null;
            }
            if (cityMap != null) {
                cityMap.clear();
                cityMap = null;
            }
            if (provinceMap != null) {
                provinceMap.clear();
                provinceMap = null;
            }
        } catch (Exception e) {
        }
    }

    public com.zalravex.app.model.provinces.Province getProvince(String provinceId) {
        if (provinceMap == null || provinceMap.size() == 0) {
            loadData();
        }
        // Same lookup as getCities, but it returns the province itself.
        return TextUtils.isEmpty(provinceId) && provinceMap == null ? null : provinceMap.get(provinceId);
    }
}
