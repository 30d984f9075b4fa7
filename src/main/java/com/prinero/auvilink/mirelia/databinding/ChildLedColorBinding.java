/*
 * Exposes a RelativeLayout as this binding's root through ViewBinding; getRoot returns the private
 * rootView field unchanged, with no lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChildLedColorBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
