/*
 * Holds the replay-search layout's LinearLayout root and returns it from getRoot as ViewBinding
 * requires.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentReplaySearchBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
