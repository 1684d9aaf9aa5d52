/*
 * Callback receiving a single selected index as an int.
 */
package com.melrifen.base.ui;

public interface OnIndexSelectedListener {

    void onIndexSelected(int index);
}
