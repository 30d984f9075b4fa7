/*
 * Exposes a LinearLayout as this binding's root through ViewBinding's getRoot, which returns the
 * stored rootView field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddGuideByAPBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
