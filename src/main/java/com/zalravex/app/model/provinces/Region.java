/*
 * Pairs a district id with a district name, both kept as strings behind getters and setters that
 * check nothing, so either may be null.
 */
package com.zalravex.app.model.provinces;

import java.io.Serializable;

public class Region implements Serializable {
    private String districtId;
    private String districtName;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
