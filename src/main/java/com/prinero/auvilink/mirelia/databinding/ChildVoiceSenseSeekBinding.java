/*
 * Holds a RelativeLayout root for view binding, and getRoot, the sole method, returns the private
 * rootView field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChildVoiceSenseSeekBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
