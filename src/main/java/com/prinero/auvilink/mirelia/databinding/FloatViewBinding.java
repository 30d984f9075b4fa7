/*
 * Holds a FrameLayout root and returns it from getRoot under the ViewBinding contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FloatViewBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
