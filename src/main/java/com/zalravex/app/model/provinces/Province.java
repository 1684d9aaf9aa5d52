/*
 * Mutable province node at the top of the address tree. It holds id and name text and its City
 * list, each with a plain getter and setter.
 */
package com.zalravex.app.model.provinces;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
    private String provinceId;
    private String provinceName;
    private ArrayList<City> citys;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<City> getCitys() {
        return citys;
    }

    /**
     * Keeps the passed list itself, not a copy, so Province, City and Region entries form one
     * shared graph.
     */
    public void setCitys(ArrayList<City> citys) {
        this.citys = citys;
    }
}
