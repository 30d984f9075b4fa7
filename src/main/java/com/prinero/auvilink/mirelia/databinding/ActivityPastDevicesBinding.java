/*
 * Implements ViewBinding with a ConstraintLayout root that getRoot returns; the class declares no
 * child view fields and no inflate or bind methods.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPastDevicesBinding implements ViewBinding {
    @NonNull private ConstraintLayout root;

    @NonNull @Override public ConstraintLayout getRoot() { return root; }
}
