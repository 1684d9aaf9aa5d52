/*
 * Serializable holder for six string fields, each read and written only through its own getter and
 * setter. Nothing is checked, trimmed or derived, so a field stays null until its setter runs and
 * returns exactly what was last stored.
 */
package com.zalravex.app.model.url;

import java.io.Serializable;

/**
 * Every field is a String, so an instance can be serialized as a whole with no custom write or
 * read logic.
 */
public class UrlData implements Serializable {
    private String course;
    private String faq;
    private String guide;
    private String maintain;
    private String privacy;
    private String users;


    public String getCourse() {
        return course;
    }

    public String getFaq() {
        return faq;
    }

    public String getGuide() {
        return guide;
    }

    public String getMaintain() {
        return maintain;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getUsers() {
        return users;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
