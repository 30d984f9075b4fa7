/*
 * Exposes a RelativeLayout as the root view of this binding through ViewBinding's getRoot
 * contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityEventSettingBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
