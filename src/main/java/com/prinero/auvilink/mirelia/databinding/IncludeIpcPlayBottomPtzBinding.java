/*
 * Holds typed references to a panel rooted at a ConstraintLayout, covering buttons, constraint
 * groups, a preset RecyclerView, a TouchView and several text readouts. bind walks the required
 * child IDs in a fixed order, and a null check after each lookup leaves the labeled block. The int
 * id left behind then names the absent view in the thrown NullPointerException. When every view is
 * found, the private constructor stores them and the root in final public fields. getRoot returns
 * that root typed as a ConstraintLayout.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.mirelia.R;

public final class IncludeIpcPlayBottomPtzBinding implements ViewBinding {
  /**
   * Filled from the cast argument of bind. getRoot returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final Button btnUrgentTest;

  @NonNull
  public final Button btnUrgentTest2;

  /**
   * This refers to the root itself, not a child: bind casts the root view into this field, so
   * container and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout flPreview;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility applies to every widget
   * it references, so toggling groupCtrl or groupSpeed shows or hides several views at once.
   */
  @NonNull
  public final Group groupCtrl;

  @NonNull
  public final Group groupSpeed;

  @NonNull
  public final ImageView imgSpeedHint;

  @NonNull
  public final LinearLayout layoutCenterCtrl;

  @NonNull
  public final LinearLayout layoutLeftCtrl;

  @NonNull
  public final LinearLayout layoutRightCtrl;

  /**
   * bind attaches no adapter or data to this list; it only locates it.
   */
  @NonNull
  public final RecyclerView presetRv;

  @NonNull
  public final TouchView tvPtz;

  @NonNull
  public final TextView tvRemoteTime;

  @NonNull
  public final TextView tvRemoteTimeZone;

  @NonNull
  public final TextView tvRemoteVolume;

  @NonNull
  public final TextView tvRemoteVolume2;

  @NonNull
  public final TextView tvRemoteVolume3;

  @NonNull
  public final TextView tvRemoteVolume4;

  @NonNull
  public final TextView tvRemoteVolume5;

  @NonNull
  public final TextView tvSpeedHint;

  private IncludeIpcPlayBottomPtzBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSettings, @NonNull Button btnUrgentTest, @NonNull Button btnUrgentTest2,
      @NonNull ConstraintLayout container, @NonNull FrameLayout flPreview,
      @NonNull Group groupCtrl, @NonNull Group groupSpeed, @NonNull ImageView imgSpeedHint,
      @NonNull LinearLayout layoutCenterCtrl, @NonNull LinearLayout layoutLeftCtrl,
      @NonNull LinearLayout layoutRightCtrl, @NonNull RecyclerView presetRv,
      @NonNull TouchView tvPtz, @NonNull TextView tvRemoteTime,
      @NonNull TextView tvRemoteTimeZone, @NonNull TextView tvRemoteVolume,
      @NonNull TextView tvRemoteVolume2, @NonNull TextView tvRemoteVolume3,
      @NonNull TextView tvRemoteVolume4, @NonNull TextView tvRemoteVolume5,
      @NonNull TextView tvSpeedHint) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.btnUrgentTest = btnUrgentTest;
    this.btnUrgentTest2 = btnUrgentTest2;
    this.container = container;
    this.flPreview = flPreview;
    this.groupCtrl = groupCtrl;
    this.groupSpeed = groupSpeed;
    this.imgSpeedHint = imgSpeedHint;
    this.layoutCenterCtrl = layoutCenterCtrl;
    this.layoutLeftCtrl = layoutLeftCtrl;
    this.layoutRightCtrl = layoutRightCtrl;
    this.presetRv = presetRv;
    this.tvPtz = tvPtz;
    this.tvRemoteTime = tvRemoteTime;
    this.tvRemoteTimeZone = tvRemoteTimeZone;
    this.tvRemoteVolume = tvRemoteVolume;
    this.tvRemoteVolume2 = tvRemoteVolume2;
    this.tvRemoteVolume3 = tvRemoteVolume3;
    this.tvRemoteVolume4 = tvRemoteVolume4;
    this.tvRemoteVolume5 = tvRemoteVolume5;
    this.tvSpeedHint = tvSpeedHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup assigns id first, so after a break it holds the ID that failed. For example, with
   * btn_settings and btn_urgent_test present and btn_urgent_test2 absent, the third check breaks
   * out, the two buttons found are dropped, and the exception names btn_urgent_test2. A child of
   * the wrong class under a matching ID, such as something other than a TouchView at tv_ptz, fails
   * at its assignment with ClassCastException instead.
   */
  @NonNull
  public static IncludeIpcPlayBottomPtzBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_settings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_urgent_test;
      Button btnUrgentTest = ViewBindings.findChildViewById(rootView, id);
      if (btnUrgentTest == null) {
        break missingId;
      }

      id = R.id.btn_urgent_test2;
      Button btnUrgentTest2 = ViewBindings.findChildViewById(rootView, id);
      if (btnUrgentTest2 == null) {
        break missingId;
      }

      // This takes the root by cast instead of by lookup. The cast runs after the three button
      // checks, so a root that is not a ConstraintLayout throws here only if those buttons exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.group_ctrl;
      Group groupCtrl = ViewBindings.findChildViewById(rootView, id);
      if (groupCtrl == null) {
        break missingId;
      }

      id = R.id.group_speed;
      Group groupSpeed = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed == null) {
        break missingId;
      }

      id = R.id.img_speed_hint;
      ImageView imgSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeedHint == null) {
        break missingId;
      }

      id = R.id.layout_center_ctrl;
      LinearLayout layoutCenterCtrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterCtrl == null) {
        break missingId;
      }

      id = R.id.layout_left_ctrl;
      LinearLayout layoutLeftCtrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftCtrl == null) {
        break missingId;
      }

      id = R.id.layout_right_ctrl;
      LinearLayout layoutRightCtrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightCtrl == null) {
        break missingId;
      }

      id = R.id.preset_rv;
      RecyclerView presetRv = ViewBindings.findChildViewById(rootView, id);
      if (presetRv == null) {
        break missingId;
      }

      id = R.id.tv_ptz;
      TouchView tvPtz = ViewBindings.findChildViewById(rootView, id);
      if (tvPtz == null) {
        break missingId;
      }

      id = R.id.tv_remote_time;
      TextView tvRemoteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteTime == null) {
        break missingId;
      }

      id = R.id.tv_remote_time_zone;
      TextView tvRemoteTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteTimeZone == null) {
        break missingId;
      }

      // The five volume readouts each have their own required ID. Removing any one of them from
      // the layout makes bind throw even when the others are present.
      id = R.id.tv_remote_volume;
      TextView tvRemoteVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVolume == null) {
        break missingId;
      }

      id = R.id.tv_remote_volume2;
      TextView tvRemoteVolume2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVolume2 == null) {
        break missingId;
      }

      id = R.id.tv_remote_volume3;
      TextView tvRemoteVolume3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVolume3 == null) {
        break missingId;
      }

      id = R.id.tv_remote_volume4;
      TextView tvRemoteVolume4 = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVolume4 == null) {
        break missingId;
      }

      id = R.id.tv_remote_volume5;
      TextView tvRemoteVolume5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteVolume5 == null) {
        break missingId;
      }

      id = R.id.tv_speed_hint;
      TextView tvSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedHint == null) {
        break missingId;
      }

      return new IncludeIpcPlayBottomPtzBinding((ConstraintLayout) rootView, btnSettings,
          btnUrgentTest, btnUrgentTest2, container, flPreview, groupCtrl, groupSpeed, imgSpeedHint,
          layoutCenterCtrl, layoutLeftCtrl, layoutRightCtrl, presetRv, tvPtz, tvRemoteTime,
          tvRemoteTimeZone, tvRemoteVolume, tvRemoteVolume2, tvRemoteVolume3, tvRemoteVolume4,
          tvRemoteVolume5, tvSpeedHint);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
