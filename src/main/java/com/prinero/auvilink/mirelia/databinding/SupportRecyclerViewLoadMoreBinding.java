/*
 * Implements ViewBinding with a plain View root; getRoot returns the rootView field without
 * narrowing its type.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SupportRecyclerViewLoadMoreBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
