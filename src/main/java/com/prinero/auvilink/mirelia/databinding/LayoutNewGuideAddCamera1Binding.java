/*
 * Implements ViewBinding for a LinearLayout root, returning the rootView field from getRoot with
 * no extra lookups.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutNewGuideAddCamera1Binding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
