/*
 * Binds an already inflated tool layout whose root is a FrameLayout, giving typed references to
 * its children, including two nested include layouts. bind looks up each required child by
 * resource id in a fixed order and passes the results to the private constructor. The first child
 * not found ends the lookups and raises a NullPointerException naming its resource. Several fields
 * reuse id values from IncludeIpcPlayToolBinding under different names; for example, toolButton1
 * here uses the id set for toolButton11 there.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeIpcPlayToolDoubleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeIpcPlayBottomReplayBinding bottomReplay;

  /**
   * Nested binding built from the child found under the root. Its own bind may throw if that
   * include lacks one of its children.
   */
  @NonNull
  public final IncludeIpcPlayBottomPtzBinding bottomPtz;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final LinearLayout toolButton1;

  @NonNull
  public final LinearLayout toolButton2;

  /**
   * Looked up with the id that IncludeIpcPlayToolBinding uses for its overlay field.
   */
  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final RecyclerView list;

  private IncludeIpcPlayToolDoubleBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeIpcPlayBottomReplayBinding bottomReplay,
      @NonNull IncludeIpcPlayBottomPtzBinding bottomPtz, @NonNull FrameLayout frame,
      @NonNull TextView statusText, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull LinearLayout toolButton1, @NonNull LinearLayout toolButton2,
      @NonNull FrameLayout frame1, @NonNull FrameLayout frame2, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomReplay = bottomReplay;
    this.bottomPtz = bottomPtz;
    this.frame = frame;
    this.statusText = statusText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.toolButton1 = toolButton1;
    this.toolButton2 = toolButton2;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeIpcPlayToolDoubleBinding bind(@NonNull View view) {
    // id of the view being looked up; named in the exception if it is missing
    int id;
    // A missing include falls out of its if to the throw below, and the other lookups break out.
    // In both cases id names the view that failed.
    missingId: {
      id = 2131362345;
      View bottomReplay = ViewBindings.findChildViewById(view, id);
      if (bottomReplay != null) {
        IncludeIpcPlayBottomReplayBinding bottomReplay_ = IncludeIpcPlayBottomReplayBinding.bind(bottomReplay);
        id = 2131362519;
        View bottomPtz = ViewBindings.findChildViewById(view, id);
        if (bottomPtz != null) {
          IncludeIpcPlayBottomPtzBinding bottomPtz_ = IncludeIpcPlayBottomPtzBinding.bind(bottomPtz);
          id = 2131362845;
          FrameLayout frame = ViewBindings.findChildViewById(view, id);
          if (frame == null) {
            break missingId;
          }

          id = 2131362849;
          TextView statusText = ViewBindings.findChildViewById(view, id);
          if (statusText == null) {
            break missingId;
          }

          id = 2131363122;
          ImageView icon1 = ViewBindings.findChildViewById(view, id);
          if (icon1 == null) {
            break missingId;
          }

          // Uses a different id than icon2 in IncludeIpcPlayToolBinding, so the two bindings'
          // icon2 fields do not share an id.
          id = 2131363084;
          ImageView icon2 = ViewBindings.findChildViewById(view, id);
          if (icon2 == null) {
            break missingId;
          }

          id = 2131364216;
          LinearLayout toolButton1 = ViewBindings.findChildViewById(view, id);
          if (toolButton1 == null) {
            break missingId;
          }

          id = 2131364217;
          LinearLayout toolButton2 = ViewBindings.findChildViewById(view, id);
          if (toolButton2 == null) {
            break missingId;
          }

          id = 2131364218;
          FrameLayout frame1 = ViewBindings.findChildViewById(view, id);
          if (frame1 == null) {
            break missingId;
          }

          // Not looked up, so it cannot be missing. It is also the root handed to the constructor.
          FrameLayout frame2 = (FrameLayout) view;

          id = 2131364664;
          RecyclerView list = ViewBindings.findChildViewById(view, id);
          if (list == null) {
            break missingId;
          }

          return new IncludeIpcPlayToolDoubleBinding(frame2, bottomReplay_, bottomPtz_, frame,
              statusText, icon1, icon2, toolButton1, toolButton2, frame1, frame2, list);
        }
      }
    }
    // Only the first missing view is reported, since later lookups never run.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
