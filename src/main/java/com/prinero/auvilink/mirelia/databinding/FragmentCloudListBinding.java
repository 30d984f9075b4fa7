/*
 * Holds a LinearLayout root and returns it from getRoot to satisfy the ViewBinding contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCloudListBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
