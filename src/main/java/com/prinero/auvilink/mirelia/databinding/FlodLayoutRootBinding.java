/*
 * Keeps a LinearLayout as its root view and returns it from getRoot for the ViewBinding contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FlodLayoutRootBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
