package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes a RelativeLayout root through getRoot, with no child view references and no inflate or
 * bind methods.
 */
public final class ActivityTestWeixinBinding implements ViewBinding {
    @NonNull private RelativeLayout root;

    @NonNull @Override public RelativeLayout getRoot() { return root; }
}
