/*
 * Presents a ShimmerLayout as the root view through ViewBinding; getRoot returns whatever the
 * rootLayout field holds.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinero.customviews.shimmer.ShimmerLayout;

public final class IncludeDeviceShimmerBinding implements ViewBinding {
    @NonNull
    private ShimmerLayout rootLayout;

    @Override
    @NonNull
    public ShimmerLayout getRoot() {
        return rootLayout;
    }
}
