package com.melrifen.base.ui;

// Maps CountMode constants to the indices used when switching on them.
class PickerModeSwitchMap {
    /**
     * Indexed by CountMode ordinal; constants with no case keep 0, which matches no case.
     */
    static final int[] $SwitchMap$com$melrifen$base$ui$CountMode = new int[CountMode.values().length];

    static {
        // Catching NoSuchFieldError lets the class load even if a constant is absent at run time.
        try {
            $SwitchMap$com$melrifen$base$ui$CountMode[CountMode.COUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melrifen$base$ui$CountMode[CountMode.COUNT_BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
