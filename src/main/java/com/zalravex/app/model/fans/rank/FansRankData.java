/*
 * Carries ranking data: a number and top message as strings, an int flag isOpenBomb and a list of
 * FansRankItem entries, all stored and returned unchanged through accessors.
 */
package com.zalravex.app.model.fans.rank;

import java.io.Serializable;
import java.util.ArrayList;

public class FansRankData implements Serializable {
    private String number;
    private String topMsg;
    private int isOpenBomb;
    private ArrayList<FansRankItem> lists;

    public int getIsOpenBomb() {
        return isOpenBomb;
    }

    public ArrayList<FansRankItem> getLists() {
        return lists;
    }

    public String getNumber() {
        return number;
    }

    public String getTopMsg() {
        return topMsg;
    }

    /**
     * True only when the flag is exactly 1; 0, 2 or any other value gives false, and getIsOpenBomb
     * still returns the raw int.
     */
    public boolean isOpenBomb() {
        return isOpenBomb == 1;
    }

    public void setIsOpenBomb(int isOpenBomb) {
        this.isOpenBomb = isOpenBomb;
    }

    public void setLists(ArrayList<FansRankItem> lists) {
        this.lists = lists;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }
}
