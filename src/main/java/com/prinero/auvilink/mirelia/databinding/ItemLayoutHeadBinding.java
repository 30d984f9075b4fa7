/*
 * Implements ViewBinding with a plain View root; getRoot returns the private rootView field, no
 * lookup.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLayoutHeadBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
