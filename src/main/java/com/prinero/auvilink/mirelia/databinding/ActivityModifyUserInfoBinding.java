/*
 * Exposes a single LinearLayout root through getRoot, with no typed child views and no inflate or
 * bind methods.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityModifyUserInfoBinding implements ViewBinding {
    @NonNull private LinearLayout root;

    @NonNull @Override public LinearLayout getRoot() { return root; }
}
