/*
 * Exposes a root View under the ViewBinding contract; getRoot returns the rootView field as it
 * stands.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ExoPlayerControlViewEventBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
