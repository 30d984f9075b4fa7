/*
 * Binds a toolbar panel with a LinearLayout root to its close image, five row containers and the
 * five status texts paired with those rows. MainFragmentBinding calls bind on the view it finds at
 * R.id.layout_toolbar, so a failure here surfaces from MainFragmentBinding.bind. Lookups run in a
 * fixed order, image first, then rows, then texts, and the first absent id ends binding with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class ToolbarPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDoor;

  @NonNull
  public final LinearLayout llAnion;

  @NonNull
  public final LinearLayout llCleanFilter;

  @NonNull
  public final LinearLayout llQualityDetection;

  @NonNull
  public final LinearLayout llScreenLight;

  @NonNull
  public final LinearLayout llStealth;

  @NonNull
  public final TextView tvAnionStatus;

  @NonNull
  public final TextView tvCleanFilterStatus;

  @NonNull
  public final TextView tvQualityDetectionStatus;

  /**
   * Bound from R.id.tv_screen_light_status, so the field name differs from the id, and a search
   * for one will not find the other.
   */
  @NonNull
  public final TextView tvScreenLighStatus;

  @NonNull
  public final TextView tvStealthStatus;

  /**
   * Private, and bind is its only caller, building it only after all eleven lookups succeed.
   */
  private ToolbarPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseDoor,
      @NonNull LinearLayout llAnion, @NonNull LinearLayout llCleanFilter,
      @NonNull LinearLayout llQualityDetection, @NonNull LinearLayout llScreenLight,
      @NonNull LinearLayout llStealth, @NonNull TextView tvAnionStatus,
      @NonNull TextView tvCleanFilterStatus, @NonNull TextView tvQualityDetectionStatus,
      @NonNull TextView tvScreenLighStatus, @NonNull TextView tvStealthStatus) {
    this.rootView = rootView;
    this.ivCloseDoor = ivCloseDoor;
    this.llAnion = llAnion;
    this.llCleanFilter = llCleanFilter;
    this.llQualityDetection = llQualityDetection;
    this.llScreenLight = llScreenLight;
    this.llStealth = llStealth;
    this.tvAnionStatus = tvAnionStatus;
    this.tvCleanFilterStatus = tvCleanFilterStatus;
    this.tvQualityDetectionStatus = tvQualityDetectionStatus;
    this.tvScreenLighStatus = tvScreenLighStatus;
    this.tvStealthStatus = tvStealthStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind.
    return rootView;
  }

  /**
   * When called from MainFragmentBinding, rootView is the included toolbar container, not the
   * whole fragment, so the lookups are confined to that subtree.
   */
  @NonNull
  public static ToolbarPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With a panel that has every row but lacks tv_anion_status, the first six lookups pass and id
    // is R.id.tv_anion_status at the break. The four later status texts are never searched.
    missingId: {
      id = R.id.iv_close_door;
      ImageView ivCloseDoor = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDoor == null) {
        break missingId;
      }

      id = R.id.ll_anion;
      LinearLayout llAnion = ViewBindings.findChildViewById(rootView, id);
      if (llAnion == null) {
        break missingId;
      }

      id = R.id.ll_clean_filter;
      LinearLayout llCleanFilter = ViewBindings.findChildViewById(rootView, id);
      if (llCleanFilter == null) {
        break missingId;
      }

      id = R.id.ll_quality_detection;
      LinearLayout llQualityDetection = ViewBindings.findChildViewById(rootView, id);
      if (llQualityDetection == null) {
        break missingId;
      }

      id = R.id.ll_screen_light;
      LinearLayout llScreenLight = ViewBindings.findChildViewById(rootView, id);
      if (llScreenLight == null) {
        break missingId;
      }

      id = R.id.ll_stealth;
      LinearLayout llStealth = ViewBindings.findChildViewById(rootView, id);
      if (llStealth == null) {
        break missingId;
      }

      id = R.id.tv_anion_status;
      TextView tvAnionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAnionStatus == null) {
        break missingId;
      }

      id = R.id.tv_clean_filter_status;
      TextView tvCleanFilterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanFilterStatus == null) {
        break missingId;
      }

      id = R.id.tv_quality_detection_status;
      TextView tvQualityDetectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityDetectionStatus == null) {
        break missingId;
      }

      id = R.id.tv_screen_light_status;
      TextView tvScreenLighStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenLighStatus == null) {
        break missingId;
      }

      id = R.id.tv_stealth_status;
      TextView tvStealthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStealthStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new ToolbarPanelBinding((LinearLayout) rootView, ivCloseDoor, llAnion, llCleanFilter,
          llQualityDetection, llScreenLight, llStealth, tvAnionStatus, tvCleanFilterStatus,
          tvQualityDetectionStatus, tvScreenLighStatus, tvStealthStatus);
    }
    // getResourceName yields the package:type/entry form, so for the example above the message
    // ends in id/tv_anion_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
