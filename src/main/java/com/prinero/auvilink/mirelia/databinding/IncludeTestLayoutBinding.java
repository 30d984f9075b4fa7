/*
 * getRoot returns the private rootView field, typed as a plain View; no children or bind method
 * are declared here.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeTestLayoutBinding implements ViewBinding {
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
