/*
 * Exposes a ConstraintLayout as this binding's root view through the ViewBinding getRoot contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

}
