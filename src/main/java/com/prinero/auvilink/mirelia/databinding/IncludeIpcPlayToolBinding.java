/*
 * Wraps an already inflated tool layout whose root is a ConstraintLayout and holds typed
 * references to its children, so callers need not look them up again. The static bind method is
 * the only way to get an instance. It looks up each required child by resource id in a fixed
 * order, binds the two nested include layouts through their own bind methods, and hands everything
 * to the private constructor. If any lookup finds nothing, bind stops at that view and throws a
 * NullPointerException naming its resource, so a returned binding has every field filled.
 * Instances hold nothing beyond these final references.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field points into the same view tree that getRoot returns, so changes made through
 * a field act on the live layout.
 */
public final class IncludeIpcPlayToolBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind stores the passed view here, so this is the same object as
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of a nested include layout, built by that layout's own bind method on the child found
   * under the root. Its fields point into that subtree.
   */
  @NonNull
  public final IncludeIpcPlayBottomReplayBinding bottomReplay;

  @NonNull
  public final IncludeEventFlowBinding eventFlow;

  /**
   * The root view itself, cast to ConstraintLayout rather than looked up as a separate child, and
   * kept as its own field next to getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final ImageView icon7;

  /**
   * Each of these references must exist in the layout at bind time. A layout edit that drops or
   * renames any of them makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final LinearLayout toolButton1;

  @NonNull
  public final LinearLayout toolButton2;

  @NonNull
  public final LinearLayout toolButton3;

  @NonNull
  public final LinearLayout toolButton4;

  @NonNull
  public final LinearLayout toolButton5;

  @NonNull
  public final LinearLayout toolButton6;

  @NonNull
  public final LinearLayout toolButton7;

  @NonNull
  public final LinearLayout toolButton8;

  @NonNull
  public final LinearLayout toolButton9;

  @NonNull
  public final LinearLayout toolButton10;

  @NonNull
  public final LinearLayout toolButton11;

  @NonNull
  public final LinearLayout toolButton12;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private IncludeIpcPlayToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeIpcPlayBottomReplayBinding bottomReplay,
      @NonNull IncludeEventFlowBinding eventFlow, @NonNull ConstraintLayout container,
      @NonNull FrameLayout frame, @NonNull TextView statusText, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull LinearLayout toolButton1, @NonNull LinearLayout toolButton2,
      @NonNull LinearLayout toolButton3, @NonNull LinearLayout toolButton4,
      @NonNull LinearLayout toolButton5, @NonNull LinearLayout toolButton6,
      @NonNull LinearLayout toolButton7, @NonNull LinearLayout toolButton8,
      @NonNull LinearLayout toolButton9, @NonNull LinearLayout toolButton10,
      @NonNull LinearLayout toolButton11, @NonNull LinearLayout toolButton12,
      @NonNull FrameLayout overlay, @NonNull RecyclerView list, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5) {
    this.rootView = rootView;
    this.bottomReplay = bottomReplay;
    this.eventFlow = eventFlow;
    this.container = container;
    this.frame = frame;
    this.statusText = statusText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.toolButton1 = toolButton1;
    this.toolButton2 = toolButton2;
    this.toolButton3 = toolButton3;
    this.toolButton4 = toolButton4;
    this.toolButton5 = toolButton5;
    this.toolButton6 = toolButton6;
    this.toolButton7 = toolButton7;
    this.toolButton8 = toolButton8;
    this.toolButton9 = toolButton9;
    this.toolButton10 = toolButton10;
    this.toolButton11 = toolButton11;
    this.toolButton12 = toolButton12;
    this.overlay = overlay;
    this.list = list;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  /**
   * Returns the view passed to bind, which is the same object as container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up children below view, not view itself. Each result is assigned to a typed local, so a
   * child with the right id but a different view type fails with ClassCastException at that
   * assignment. If view is not a ConstraintLayout, the cast for container also fails once both
   * includes are found.
   */
  @NonNull
  public static IncludeIpcPlayToolBinding bind(@NonNull View view) {
    // id of the view being looked up; named in the exception if it is missing
    int id;
    // Labeled block. A missing include falls past the end of its if, and any other missing view
    // breaks out. Both paths land on the throw below, with id still holding the id whose lookup
    // failed.
    missingId: {
      id = 2131362345;
      // Include lookups take a plain View, and the nested binding's bind does its own typing of
      // that view.
      View bottomReplay = ViewBindings.findChildViewById(view, id);
      if (bottomReplay != null) {
        // The nested bind can throw for a child missing inside the include before any of the
        // remaining lookups here run.
        IncludeIpcPlayBottomReplayBinding bottomReplay_ = IncludeIpcPlayBottomReplayBinding.bind(bottomReplay);
        id = 2131362481;
        View eventFlow = ViewBindings.findChildViewById(view, id);
        if (eventFlow != null) {
          IncludeEventFlowBinding eventFlow_ = IncludeEventFlowBinding.bind(eventFlow);
          // Cast rather than looked up, so it cannot be missing. It is the same view later passed
          // as rootView.
          ConstraintLayout container = (ConstraintLayout) view;
          id = 2131362845;
          FrameLayout frame = ViewBindings.findChildViewById(view, id);
          // For example, if this frame is absent, id still holds the value set just above, the
          // block is left here, and the message names this frame's resource rather than any later
          // view.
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

          id = 2131363134;
          ImageView icon2 = ViewBindings.findChildViewById(view, id);
          if (icon2 == null) {
            break missingId;
          }

          id = 2131363164;
          ImageView icon3 = ViewBindings.findChildViewById(view, id);
          if (icon3 == null) {
            break missingId;
          }

          id = 2131363192;
          ImageView icon4 = ViewBindings.findChildViewById(view, id);
          if (icon4 == null) {
            break missingId;
          }

          id = 2131363262;
          ImageView icon5 = ViewBindings.findChildViewById(view, id);
          if (icon5 == null) {
            break missingId;
          }

          id = 2131363268;
          ImageView icon6 = ViewBindings.findChildViewById(view, id);
          if (icon6 == null) {
            break missingId;
          }

          id = 2131363279;
          ImageView icon7 = ViewBindings.findChildViewById(view, id);
          if (icon7 == null) {
            break missingId;
          }

          id = 2131364147;
          // The ids set for toolButton1 through toolButton5 are consecutive values, but only the
          // order of these checks, not the id values, decides which missing view gets reported.
          LinearLayout toolButton1 = ViewBindings.findChildViewById(view, id);
          if (toolButton1 == null) {
            break missingId;
          }

          id = 2131364148;
          LinearLayout toolButton2 = ViewBindings.findChildViewById(view, id);
          if (toolButton2 == null) {
            break missingId;
          }

          id = 2131364149;
          LinearLayout toolButton3 = ViewBindings.findChildViewById(view, id);
          if (toolButton3 == null) {
            break missingId;
          }

          id = 2131364150;
          LinearLayout toolButton4 = ViewBindings.findChildViewById(view, id);
          if (toolButton4 == null) {
            break missingId;
          }

          id = 2131364151;
          LinearLayout toolButton5 = ViewBindings.findChildViewById(view, id);
          if (toolButton5 == null) {
            break missingId;
          }

          id = 2131364206;
          LinearLayout toolButton6 = ViewBindings.findChildViewById(view, id);
          if (toolButton6 == null) {
            break missingId;
          }

          id = 2131364209;
          LinearLayout toolButton7 = ViewBindings.findChildViewById(view, id);
          if (toolButton7 == null) {
            break missingId;
          }

          id = 2131364210;
          LinearLayout toolButton8 = ViewBindings.findChildViewById(view, id);
          if (toolButton8 == null) {
            break missingId;
          }

          id = 2131364211;
          LinearLayout toolButton9 = ViewBindings.findChildViewById(view, id);
          if (toolButton9 == null) {
            break missingId;
          }

          id = 2131364214;
          LinearLayout toolButton10 = ViewBindings.findChildViewById(view, id);
          if (toolButton10 == null) {
            break missingId;
          }

          id = 2131364216;
          LinearLayout toolButton11 = ViewBindings.findChildViewById(view, id);
          if (toolButton11 == null) {
            break missingId;
          }

          id = 2131364217;
          LinearLayout toolButton12 = ViewBindings.findChildViewById(view, id);
          if (toolButton12 == null) {
            break missingId;
          }

          id = 2131364218;
          FrameLayout overlay = ViewBindings.findChildViewById(view, id);
          if (overlay == null) {
            break missingId;
          }

          id = 2131364664;
          RecyclerView list = ViewBindings.findChildViewById(view, id);
          if (list == null) {
            break missingId;
          }

          id = 2131365285;
          TextView label1 = ViewBindings.findChildViewById(view, id);
          if (label1 == null) {
            break missingId;
          }

          id = 2131365373;
          TextView label2 = ViewBindings.findChildViewById(view, id);
          if (label2 == null) {
            break missingId;
          }

          id = 2131365416;
          TextView label3 = ViewBindings.findChildViewById(view, id);
          if (label3 == null) {
            break missingId;
          }

          id = 2131365530;
          TextView label4 = ViewBindings.findChildViewById(view, id);
          if (label4 == null) {
            break missingId;
          }

          id = 2131365568;
          TextView label5 = ViewBindings.findChildViewById(view, id);
          if (label5 == null) {
            break missingId;
          }

          // Reached only when every lookup above returned a view. The first argument repeats the
          // cast already held in container.
          return new IncludeIpcPlayToolBinding((ConstraintLayout) view, bottomReplay_, eventFlow_,
              container, frame, statusText, icon1, icon2, icon3, icon4, icon5, icon6, icon7,
              toolButton1, toolButton2, toolButton3, toolButton4, toolButton5, toolButton6,
              toolButton7, toolButton8, toolButton9, toolButton10, toolButton11, toolButton12,
              overlay, list, label1, label2, label3, label4, label5);
        }
      }
    }
    // Turns the last id tried into its resource name for the message. Lookups after the failed one
    // never run, so only the first missing view is ever reported.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
