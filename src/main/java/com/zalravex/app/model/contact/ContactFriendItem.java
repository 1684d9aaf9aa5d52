/*
 * Maps one row of the contact_friend table through ORMLite, each annotated field bound to the
 * column named in its annotation. Getters and setters copy values in and out without checks; the
 * generated id has neither, so only ORMLite touches it.
 */
package com.zalravex.app.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite needs a no-argument constructor to build rows; the class relies on the implicit one, so
 * adding a constructor with parameters means declaring an empty one as well.
 */
@DatabaseTable(tableName = "contact_friend")
public class ContactFriendItem implements Serializable {
    /**
     * Filled by the database on insert because generatedId is true; leave it 0 on new objects so
     * ORMLite assigns the value.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "user_name")
    private String userName;
    @DatabaseField(columnName = "mobile")
    private String mobile;
    @DatabaseField(columnName = "user_id")
    private String userId;
    @DatabaseField(columnName = "hx_is_register")
    private String hxIsRegister;
    @DatabaseField(columnName = "letter")
    private String letter;
    /**
     * As with every column here, renaming the Java field keeps the mapping, but changing
     * columnName stops existing tables from matching this field.
     */
    @DatabaseField(columnName = "current_user_id")
    private String currentUserId;
    /**
     * Numeric columns such as time and relationship store 0 when never set, never null.
     */
    @DatabaseField(columnName = "time")
    private long time;
    @DatabaseField(columnName = "category")
    private String category;
    @DatabaseField(columnName = "avatar")
    private String avatar;
    @DatabaseField(columnName = "relationship")
    private int relationship;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHxIsRegister() {
        return hxIsRegister;
    }

    public void setHxIsRegister(String hxIsRegister) {
        this.hxIsRegister = hxIsRegister;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
}
