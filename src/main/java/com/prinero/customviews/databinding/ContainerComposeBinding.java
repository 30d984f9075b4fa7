/*
 * Serves a FrameLayout as the ViewBinding root by returning the private rootView field from
 * getRoot.
 */
package com.prinero.customviews.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ContainerComposeBinding  implements ViewBinding {
    private FrameLayout rootView;
    @Override
    @NonNull
    public FrameLayout getRoot(){
        return rootView;
    }
}
