/*
 * Declares one no-argument reload callback.
 */
package com.zalravex.app.business.mall.order;

public interface Reloadable {
    public void reload();
}
