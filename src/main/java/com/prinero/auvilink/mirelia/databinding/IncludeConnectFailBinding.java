/*
 * Holds a LinearLayout given to its public constructor and returns it unchanged from getRoot.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class IncludeConnectFailBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The caller supplies the root directly; no child lookup or null check happens here.
   */
  public IncludeConnectFailBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
