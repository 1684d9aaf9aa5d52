package com.melrifen.base.ui;

/**
 * Holds no fields or methods.
 */
class PlaceholderStub {
}
