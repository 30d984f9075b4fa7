/*
 * Implements ViewBinding so callers can get a ConstraintLayout root, which getRoot reads from the
 * private rootView field.
 */
package com.prinero.customviews.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEasyLoadingBinding implements ViewBinding {
    private ConstraintLayout rootView;
    @Override
    @NonNull
    public ConstraintLayout getRoot(){
        return rootView;
    }
}
