/*
 * Binds the scan activity layout, whose root is a ConstraintLayout, to typed fields. The fields
 * cover a barrier, a group, a preview surface inside a frame, a ViewfinderView, several text views
 * and a nested head-bar binding. Both inflate overloads finish in bind, which looks up each
 * required view by resource ID in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. The root itself is stored twice, as rootView for getRoot and as
 * the public scanLayout field.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.view.zxing.view.ViewfinderView;

public final class ActivityAddScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier topBarrier;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout scanLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final Group scanGroup;

  @NonNull
  public final SurfaceView previewSurface;

  /**
   * A nested binding built by IncludeHeadBarBinding.bind from the child view found under the
   * head-bar ID.
   */
  @NonNull
  public final IncludeHeadBarBinding headBar;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView statusText;

  /**
   * A ViewfinderView from the app's zxing view package; if the view under its ID is of another
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewfinderView viewfinder;

  private ActivityAddScanBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier topBarrier,
      @NonNull ConstraintLayout scanLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout previewFrame, @NonNull Group scanGroup,
      @NonNull SurfaceView previewSurface, @NonNull IncludeHeadBarBinding headBar,
      @NonNull TextView tipText, @NonNull TextView titleText, @NonNull TextView stepText,
      @NonNull TextView hintText, @NonNull TextView errorText, @NonNull TextView resultText,
      @NonNull TextView statusText, @NonNull ViewfinderView viewfinder) {
    this.rootView = rootView;
    this.topBarrier = topBarrier;
    this.scanLayout = scanLayout;
    this.contentLayout = contentLayout;
    this.previewFrame = previewFrame;
    this.scanGroup = scanGroup;
    this.previewSurface = previewSurface;
    this.headBar = headBar;
    this.tipText = tipText;
    this.titleText = titleText;
    this.stepText = stepText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.resultText = resultText;
    this.statusText = statusText;
    this.viewfinder = viewfinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ConstraintLayout root that bind expects; the
    // parent only shapes its layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated view, from inflate or from elsewhere; it must be a ConstraintLayout
   * that holds every required ID.
   */
  @NonNull
  public static ActivityAddScanBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id naming that view; when all views are found the block
    // returns, so control never falls through to the throw.
    missingId: {
      id = 2131362182;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // The root needs no lookup, but this cast comes right after the barrier check, so a root of
      // the wrong type fails with ClassCastException once the barrier is found.
      ConstraintLayout scanLayout = (ConstraintLayout) rootView;

      id = 2131362533;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362824;
      FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = 2131362901;
      Group scanGroup = ViewBindings.findChildViewById(rootView, id);
      if (scanGroup == null) {
        break missingId;
      }

      id = 2131364810;
      SurfaceView previewSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewSurface == null) {
        break missingId;
      }

      id = 2131364892;
      View headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }
      IncludeHeadBarBinding binding_headBar = IncludeHeadBarBinding.bind(headBar);

      id = 2131365146;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = 2131365147;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365153;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = 2131365200;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131365201;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131365202;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = 2131365203;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131365700;
      ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
      if (viewfinder == null) {
        break missingId;
      }

      return new ActivityAddScanBinding((ConstraintLayout) rootView, topBarrier, scanLayout,
          contentLayout, previewFrame, scanGroup, previewSurface, binding_headBar, tipText,
          titleText, stepText, hintText, errorText, resultText, statusText, viewfinder);
    }
    // Resolves the recorded ID to its resource name for the exception message; only the first
    // missing view is ever reported, since later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
