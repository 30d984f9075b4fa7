/*
 * Implements ViewBinding with a ConstraintLayout root: getRoot returns the private field as is,
 * typed as ConstraintLayout rather than View.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBellBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
