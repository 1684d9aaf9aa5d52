// Stand-in for the Qupai recorder's native glue (not served by the registries; its native libraries
// can't load here): nothing to initialize.
package com.duanqu.qupai.jni;

import android.content.Context;

public class ApplicationGlue {
    public static void initialize(Context context) {
    }
}
