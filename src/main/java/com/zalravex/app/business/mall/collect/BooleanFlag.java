/*
 * Wraps one boolean that is set at construction and can only be read afterwards.
 */
package com.zalravex.app.business.mall.collect;

public class BooleanFlag {
    private boolean flag;

    public BooleanFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
