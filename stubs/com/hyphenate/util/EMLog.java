// Stand-in for the Hyphenate IM SDK (not served by the registries): log switch.
package com.hyphenate.util;

public class EMLog {
    public static boolean debugMode = false;
}
