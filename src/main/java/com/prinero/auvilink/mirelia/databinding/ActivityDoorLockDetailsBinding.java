/*
 * Implements ViewBinding by returning its ConstraintLayout field from getRoot, with a covariant
 * ConstraintLayout return type.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDoorLockDetailsBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
