/*
 * Exposes a ScrollView as this binding's root through ViewBinding; getRoot returns the private
 * rootView field unchanged, with no lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CheckEventScrollBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
