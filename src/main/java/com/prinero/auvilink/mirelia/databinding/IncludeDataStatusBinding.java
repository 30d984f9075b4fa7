/*
 * Declares the data-binding base for a data status layout with an icon, a title and a subtitle,
 * plus a DataStatusViewModel variable. A generated subclass gives setViewModel its behaviour, and
 * the three view fields are fixed once by the constructor.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinero.auvilink.mirelia.ui.event.DataStatusViewModel;

public abstract class IncludeDataStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Bindable, so assigning it through setViewModel can raise a property change for observers of
   * this binding.
   */
  @Bindable
  protected DataStatusViewModel mViewModel;

  protected IncludeDataStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Implementations take a nullable model; what the views show for null depends on the generated
   * subclass.
   */
  public abstract void setViewModel(@Nullable DataStatusViewModel viewModel);
}
