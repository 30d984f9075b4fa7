/*
 * Implements ViewBinding over a LinearLayout root; getRoot returns the rootView field typed as
 * LinearLayout for callers.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutMotionScheduleDialogBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
