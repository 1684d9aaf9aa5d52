/*
 * Diamond package payload holding the list of DiamondsPac entries and an integer exchange ratio.
 */
package com.zalravex.app.model.charge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钻石套餐包List
 */
public class DiamondsPacData implements Serializable {

    /**
     * Gson maps the JSON key "package" onto this field, since package is a reserved word in Java
     * and cannot be used as a field name.
     */
    @SerializedName("package")
    private ArrayList<DiamondsPac> diamondsPacs;

    private int diamondsRatio; //钻石兑换率

    public ArrayList<DiamondsPac> getDiamondsPacs() {
        return diamondsPacs;
    }

    public int getDiamondsRatio() {
        return diamondsRatio;
    }

    public void setDiamondsPacs(ArrayList<DiamondsPac> diamondsPacs) {
        this.diamondsPacs = diamondsPacs;
    }

    public void setDiamondsRatio(int diamondsRatio) {
        this.diamondsRatio = diamondsRatio;
    }
}
