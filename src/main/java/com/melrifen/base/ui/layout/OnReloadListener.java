package com.melrifen.base.ui.layout;

/**
 * Tapped the error / no-network / empty state to load again.
 */
public interface OnReloadListener {
    void onReload();
}
