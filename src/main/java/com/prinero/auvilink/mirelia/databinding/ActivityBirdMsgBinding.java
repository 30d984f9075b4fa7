/*
 * Exposes a LinearLayout as the root view of this binding through ViewBinding's getRoot contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityBirdMsgBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
