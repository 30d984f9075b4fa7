/*
 * Implements ViewBinding, declaring a RelativeLayout as the type its getRoot accessor returns to
 * callers.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageDetailFragmentBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
