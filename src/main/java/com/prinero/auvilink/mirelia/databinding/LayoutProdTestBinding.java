/*
 * Meets the ViewBinding contract by returning the ConstraintLayout held in rootView from getRoot;
 * it holds no child view references.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutProdTestBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
