/*
 * Carries the ranking as a list of GoldRankItem entries on top of BaseResult. The class offers
 * only a getter, and the list may be null.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper of home/get_income_list.
 */
public class GoldRankResult extends BaseResult implements Serializable {

    private ArrayList<GoldRankItem> data;

    public ArrayList<GoldRankItem> getData() {
        return data;
    }
}
