/*
 * Payload for users on the current line: a number string and two string lists, lineLists and
 * topLists.
 */
package com.zalravex.app.model.livevideo;

import java.io.Serializable;
import java.util.ArrayList;

public class LineUserInfo implements Serializable {
    private ArrayList<String> lineLists;
    /**
     * number is stored apart from the lists, so nothing keeps it equal to the size of lineLists.
     */
    private String number;
    private ArrayList<String> topLists;

    public ArrayList<String> getLineLists() {
        return lineLists;
    }

    public String getNumber() {
        return number;
    }

    public ArrayList<String> getTopLists() {
        return topLists;
    }

    public void setLineLists(ArrayList<String> lineLists) {
        this.lineLists = lineLists;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTopLists(ArrayList<String> topLists) {
        this.topLists = topLists;
    }
}
