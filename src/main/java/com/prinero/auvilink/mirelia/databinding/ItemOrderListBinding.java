/*
 * Implements ViewBinding with a RelativeLayout root; getRoot simply returns the private rootView
 * field, performing no view lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOrderListBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
