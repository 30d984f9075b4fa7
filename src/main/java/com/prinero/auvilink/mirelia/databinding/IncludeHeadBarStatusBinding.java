/*
 * Holds typed references to a head bar whose root is a LinearLayout, and instances come only from
 * bind. bind looks up each required child by resource ID in a fixed order. It stops at the first
 * one that is absent and throws with that ID's resource name. Otherwise it passes every view it
 * found to the private constructor, and the final fields then never change.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class IncludeHeadBarStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView signalIcon;

  /**
   * This is the same object as the root, because bind assigns it from the cast root view instead
   * of a child lookup, so headBar and getRoot() return one instance.
   */
  @NonNull
  public final LinearLayout headBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  private IncludeHeadBarStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull ImageView statusIcon, @NonNull ImageView signalIcon,
      @NonNull LinearLayout headBar, @NonNull TextView titleText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.statusIcon = statusIcon;
    this.signalIcon = signalIcon;
    this.headBar = headBar;
    this.titleText = titleText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before each lookup, so after a break it names the view that was missing.
   * Example: if left_icon and right_icon are found but status_icon is not, the third check breaks
   * out, the two found icons are dropped, and the message ends in the resource name for
   * id/status_icon.
   */
  @NonNull
  public static IncludeHeadBarStatusBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its resource name.
    int id;
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.signal_icon;
      ImageView signalIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // the four icon lookups succeed, so a missing icon is reported before a wrong root type.
      LinearLayout headBar = (LinearLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new IncludeHeadBarStatusBinding((LinearLayout) rootView, leftIcon, rightIcon,
          statusIcon, signalIcon, headBar, titleText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
