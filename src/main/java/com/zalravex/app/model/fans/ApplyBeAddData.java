/*
 * Holds one user's profile values together with two option lists that a selection screen can
 * offer, one of FilterConsumeType and one of FilterSex. Every field has a plain getter and setter
 * with no validation. The lists are stored and returned by reference, so a caller that edits a
 * returned list also changes this object.
 */
package com.zalravex.app.model.fans;

import com.zalravex.app.model.fans.active.FilterConsumeType;
import com.zalravex.app.model.fans.active.FilterSex;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyBeAddData implements Serializable {

    private String avatar;
    private String mobile;
    private String userName;
    /**
     * The current consume type is a String, while its options are FilterConsumeType objects;
     * matching one to the other is left to callers.
     */
    private String consumeType;
    /**
     * Sex is a bare int code; nothing here links it to an entry in sexSelect.
     */
    private int sex;
    private String birthday;
    private String gbCode;
    /**
     * gbCode and regionName are separate strings, so setting one does not update the other.
     */
    private String regionName;

    /**
     * Both option lists stay null until set; the getters then return null rather than an empty
     * list.
     */
    private ArrayList<FilterConsumeType> consumeTypeSelect;
    private ArrayList<FilterSex> sexSelect;


    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public ArrayList<FilterConsumeType> getConsumeTypeSelect() {
        return consumeTypeSelect;
    }

    public String getGbCode() {
        return gbCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getSex() {
        return sex;
    }

    public ArrayList<FilterSex> getSexSelect() {
        return sexSelect;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public void setConsumeTypeSelect(ArrayList<FilterConsumeType> consumeTypeSelect) {
        this.consumeTypeSelect = consumeTypeSelect;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSexSelect(ArrayList<FilterSex> sexSelect) {
        this.sexSelect = sexSelect;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
