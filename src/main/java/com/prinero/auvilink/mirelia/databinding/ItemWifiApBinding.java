/*
 * Binding with a ConstraintLayout root, so callers get getRoot's result as a ConstraintLayout
 * without casting.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemWifiApBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
