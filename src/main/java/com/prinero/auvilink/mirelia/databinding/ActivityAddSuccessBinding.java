/*
 * Wraps a private LinearLayout field behind the ViewBinding interface, returning whatever that
 * field holds from getRoot.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddSuccessBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
