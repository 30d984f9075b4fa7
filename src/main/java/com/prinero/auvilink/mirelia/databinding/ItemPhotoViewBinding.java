/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns the private rootView field,
 * with no view lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPhotoViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
