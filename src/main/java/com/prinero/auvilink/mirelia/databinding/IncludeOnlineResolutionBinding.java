/*
 * Binds a layout whose root is a LinearLayout, exposing a battery view, two icons, six resolution
 * labels and a top divider as non-null fields. The static bind method looks each child up by id in
 * a fixed order. It then either passes them all to the private constructor or throws, naming the
 * first missing id. The root itself is also exposed as contentLayout, so getRoot and contentLayout
 * return the same object.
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
import com.prinero.auvilink.widget.BatteryLevelView;

public final class IncludeOnlineResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id battery_level_view, not battery_level, so the field name and the layout id
   * must be kept in step when either changes.
   */
  @NonNull
  public final BatteryLevelView batteryLevel;

  @NonNull
  public final ImageView changeToSdIcon;

  @NonNull
  public final ImageView changeToVgaIcon;

  /**
   * The same LinearLayout as rootView; bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView resolutionTv1;

  @NonNull
  public final TextView resolutionTv2;

  @NonNull
  public final TextView resolutionTv3;

  @NonNull
  public final TextView resolutionTv4;

  @NonNull
  public final TextView resolutionTv5;

  @NonNull
  public final TextView resolutionTv6;

  @NonNull
  public final View viewDividerBgTop;

  /**
   * Private and called only from bind once every view is found. The six resolution TextViews share
   * a type, so their order must match the call in bind exactly.
   */
  private IncludeOnlineResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryLevelView batteryLevel, @NonNull ImageView changeToSdIcon,
      @NonNull ImageView changeToVgaIcon, @NonNull LinearLayout contentLayout,
      @NonNull TextView resolutionTv1, @NonNull TextView resolutionTv2,
      @NonNull TextView resolutionTv3, @NonNull TextView resolutionTv4,
      @NonNull TextView resolutionTv5, @NonNull TextView resolutionTv6,
      @NonNull View viewDividerBgTop) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.changeToSdIcon = changeToSdIcon;
    this.changeToVgaIcon = changeToVgaIcon;
    this.contentLayout = contentLayout;
    this.resolutionTv1 = resolutionTv1;
    this.resolutionTv2 = resolutionTv2;
    this.resolutionTv3 = resolutionTv3;
    this.resolutionTv4 = resolutionTv4;
    this.resolutionTv5 = resolutionTv5;
    this.resolutionTv6 = resolutionTv6;
    this.viewDividerBgTop = viewDividerBgTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout, because it is cast for contentLayout and again for rootView.
   * Lookups run in this order: battery, SD icon, VGA icon, the six labels from 1 to 6, then the
   * divider; the first null stops the walk.
   */
  @NonNull
  public static IncludeOnlineResolutionBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.battery_level_view;
      BatteryLevelView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.change_to_sd_icon;
      ImageView changeToSdIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeToSdIcon == null) {
        break missingId;
      }

      id = R.id.change_to_vga_icon;
      ImageView changeToVgaIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeToVgaIcon == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so this step cannot hit the missing-id path; a
      // root of another class throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.resolution_tv_1;
      TextView resolutionTv1 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv1 == null) {
        break missingId;
      }

      id = R.id.resolution_tv_2;
      TextView resolutionTv2 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv2 == null) {
        break missingId;
      }

      id = R.id.resolution_tv_3;
      TextView resolutionTv3 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv3 == null) {
        break missingId;
      }

      id = R.id.resolution_tv_4;
      TextView resolutionTv4 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv4 == null) {
        break missingId;
      }

      id = R.id.resolution_tv_5;
      TextView resolutionTv5 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv5 == null) {
        break missingId;
      }

      id = R.id.resolution_tv_6;
      TextView resolutionTv6 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv6 == null) {
        break missingId;
      }

      id = R.id.view_divider_bg_top;
      View viewDividerBgTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBgTop == null) {
        break missingId;
      }

      return new IncludeOnlineResolutionBinding((LinearLayout) rootView, batteryLevel,
          changeToSdIcon, changeToVgaIcon, contentLayout, resolutionTv1, resolutionTv2,
          resolutionTv3, resolutionTv4, resolutionTv5, resolutionTv6, viewDividerBgTop);
    }
    // id still holds the failed lookup, so a missing resolution_tv_4 yields a message whose
    // resource name ends in id/resolution_tv_4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
