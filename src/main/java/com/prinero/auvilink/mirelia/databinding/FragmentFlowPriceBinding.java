/*
 * Holds a RecyclerView as its root view and returns it from getRoot under the ViewBinding
 * contract.
 */
package com.prinero.auvilink.mirelia.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentFlowPriceBinding implements ViewBinding {
  private RecyclerView rootView;

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }
}
