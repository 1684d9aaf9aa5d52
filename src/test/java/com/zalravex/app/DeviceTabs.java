package com.zalravex.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tab indicators out of the TabWidget; these empty
 * shadows (set for every test in robolectric.properties) let the framework's TabHost run as on a
 * device, so MainActivity's bottom bar shows and its clicks reach the app's listeners.
 */
public final class DeviceTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
