/*
 * Exposes a FrameLayout as this binding's root through ViewBinding; getRoot returns the private
 * rootView field unchanged, with no lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWxPayEntryBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
