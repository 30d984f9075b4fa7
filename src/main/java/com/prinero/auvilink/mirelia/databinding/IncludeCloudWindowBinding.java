/*
 * Declares the data-binding base for a cloud window layout: a LinearLayout container, an icon, and
 * a DataStatusViewModel variable. IncludeCloudWindowBindingImpl supplies the generated behaviour
 * and sets the view model through setViewModel.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel;

public abstract class IncludeCloudWindowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  /**
   * Marked Bindable so setting it raises a property change that observers of this binding can
   * react to.
   */
  @Bindable
  protected DataStatusViewModel mViewModel;

  protected IncludeCloudWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.iconView = iconView;
  }

  /**
   * Implementations store the model, mark the binding dirty and schedule a rebind; null is
   * allowed.
   */
  public abstract void setViewModel(@Nullable DataStatusViewModel viewModel);
}
