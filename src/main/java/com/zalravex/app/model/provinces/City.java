/*
 * Mutable city node of the address tree: id and name text plus its districts as Region entries,
 * each with a plain getter and setter.
 */
package com.zalravex.app.model.provinces;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {
    private String cityId;
    private String cityName;
    private ArrayList<Region> districts;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ArrayList<Region> getDistricts() {
        return districts;
    }

    /**
     * Keeps the passed list itself, not a copy; districts stays null until set.
     */
    public void setDistricts(ArrayList<Region> districts) {
        this.districts = districts;
    }
}
