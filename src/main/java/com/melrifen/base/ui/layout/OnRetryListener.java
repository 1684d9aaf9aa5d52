package com.melrifen.base.ui.layout;

/**
 * Tapped the error / no-network / empty state to try again.
 */
public interface OnRetryListener {
    void onRetry();
}
