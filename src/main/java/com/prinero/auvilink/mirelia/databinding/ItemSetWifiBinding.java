/*
 * Binds the Wi-Fi settings row layout. inflate builds R.layout.item_set_wifi and hands its root to
 * bind. bind resolves a divider view and three text views by ID and returns them, with the root,
 * in an instance that callers read through public final fields. The private constructor leaves
 * inflate and bind as the only ways to get an instance. A missing required view raises a
 * NullPointerException that names its resource.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ItemSetWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View because only its presence is checked; no TextView or other cast is
   * applied to it.
   */
  public final View dividerView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  private ItemSetWifiBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetWifiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view itself when asked, so bind always receives
    // the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_set_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetWifiBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out of the block carries the ID of the
    // first view not found.
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ItemSetWifiBinding((ConstraintLayout) rootView, dividerView, titleText,
          subtitleText, valueText);
    }
    // For example, a layout without value_text ends here, and the message carries that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
