/*
 * Holds a fragment's tag, class and arguments, all fixed at construction; only the fragment field
 * can change later, and it starts null.
 */
package com.melrifen.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class FragmentInfo {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle args;
    Fragment fragment;

    FragmentInfo(String tag, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
