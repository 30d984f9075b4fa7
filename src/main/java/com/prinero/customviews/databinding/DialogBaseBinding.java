/*
 * Fulfils ViewBinding by having getRoot return the private rootView field, typed as a
 * LinearLayout.
 */
package com.prinero.customviews.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogBaseBinding implements ViewBinding {
    private LinearLayout rootView;
    @Override
    @NonNull
    public LinearLayout getRoot(){
        return rootView;
    }
}
