/*
 * Callback that receives two int values whenever the pair changes.
 */
package com.melrifen.base.ui;

public interface OnIntPairListener {

    void onPairChanged(int first, int second);
}
