/*
 * Implements ViewBinding with a SwipeMenuLayout root, so getRoot returns the rootView field typed
 * as SwipeMenuLayout.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.viewbinding.ViewBinding;

import com.yanzhenjie.recyclerview.SwipeMenuLayout;

public final class SupportRecyclerViewItemBinding implements ViewBinding {
    private SwipeMenuLayout rootView;

    @Override
    public SwipeMenuLayout getRoot() {
        return rootView;
    }
}
