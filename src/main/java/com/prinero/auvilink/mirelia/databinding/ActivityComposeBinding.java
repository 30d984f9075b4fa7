/*
 * Returns a FrameLayout field as the root view required by the ViewBinding getRoot contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityComposeBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
