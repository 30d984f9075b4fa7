/*
 * Implements ViewBinding, declaring a FrameLayout as the type its getRoot accessor returns to
 * callers.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class Include4gPauseBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
