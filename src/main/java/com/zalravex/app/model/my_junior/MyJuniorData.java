package com.zalravex.app.model.my_junior;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's juniors with the total count.
 */
public class MyJuniorData implements Serializable {

    private int count;
    private List<MyJuniorInfo> lists;

    public int getCount() {
        return count;
    }

    public List<MyJuniorInfo> getLists() {
        return lists;
    }
}
