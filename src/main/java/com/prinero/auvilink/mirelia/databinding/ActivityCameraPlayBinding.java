/*
 * Returns a DrawerLayout field as the root view required by the ViewBinding getRoot contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCameraPlayBinding implements ViewBinding {
  private DrawerLayout rootView;

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }
}
