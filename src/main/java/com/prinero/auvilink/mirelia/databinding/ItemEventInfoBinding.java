/*
 * Implements ViewBinding with a ConstraintLayout root; getRoot hands back the private rootView
 * field exactly as stored, unchanged.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemEventInfoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
