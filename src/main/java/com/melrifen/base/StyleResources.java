package com.melrifen.base;

/**
 * Style resource IDs (package 0x7f, type 0x0b), pinned in res/values/public.xml.
 */
public final class StyleResources {
    public static final int jbf_processdlg_loading = 0x7f0b0300;
}
