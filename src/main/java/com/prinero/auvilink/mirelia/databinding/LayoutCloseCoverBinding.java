/*
 * Binding with a RelativeLayout root; getRoot narrows the ViewBinding return type and returns the
 * rootView field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutCloseCoverBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
