/*
 * Holds a CardView root for the ViewBinding contract, and its only method getRoot returns the
 * private rootView field.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogSwitchAddModeBinding implements ViewBinding {
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
