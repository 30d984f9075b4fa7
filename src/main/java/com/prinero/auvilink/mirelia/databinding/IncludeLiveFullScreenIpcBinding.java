/*
 * Binds a full-screen layout whose root is a RelativeLayout and gives typed references to its
 * children, among them several custom view types and one nested include layout. bind looks up each
 * required child below the root in a fixed order and passes all of them to the private
 * constructor, which only stores them. The first child not found ends the lookups with a
 * NullPointerException naming that child's resource, so a returned binding has every field set.
 * The root view is stored both as rootView and as panel1.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.TimeRulerBar;

public final class IncludeLiveFullScreenIpcBinding implements ViewBinding {
  /**
   * Same object as panel1.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryLevelView batteryLevel;

  /**
   * Looked up with a different id value than eventFlow in IncludeIpcPlayToolBinding. Only the id
   * used here decides which child gets bound.
   */
  @NonNull
  public final IncludeEventFlowBinding eventFlow;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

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

  @NonNull
  public final ImageView icon8;

  @NonNull
  public final ImageView icon9;

  @NonNull
  public final ImageView icon10;

  @NonNull
  public final ImageView icon11;

  @NonNull
  public final ImageView icon12;

  @NonNull
  public final ImageView icon13;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * The root itself cast to RelativeLayout, not a looked-up child.
   */
  @NonNull
  public final RelativeLayout panel1;

  @NonNull
  public final RelativeLayout panel2;

  @NonNull
  public final TouchView joystick;

  @NonNull
  public final TimeRulerBar timeRuler1;

  @NonNull
  public final TimeRulerBar timeRuler2;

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

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label11;

  /**
   * Typed as a plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Private. Only bind calls it, after every lookup has succeeded.
   */
  private IncludeLiveFullScreenIpcBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryLevelView batteryLevel, @NonNull IncludeEventFlowBinding eventFlow,
      @NonNull FrameLayout frame1, @NonNull FrameLayout frame2, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull ImageView icon10,
      @NonNull ImageView icon11, @NonNull ImageView icon12, @NonNull ImageView icon13,
      @NonNull LinearLayout toolbar, @NonNull RelativeLayout panel1,
      @NonNull RelativeLayout panel2, @NonNull TouchView joystick,
      @NonNull TimeRulerBar timeRuler1, @NonNull TimeRulerBar timeRuler2,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9,
      @NonNull TextView label10, @NonNull TextView label11, @NonNull View divider) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.eventFlow = eventFlow;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.icon9 = icon9;
    this.icon10 = icon10;
    this.icon11 = icon11;
    this.icon12 = icon12;
    this.icon13 = icon13;
    this.toolbar = toolbar;
    this.panel1 = panel1;
    this.panel2 = panel2;
    this.joystick = joystick;
    this.timeRuler1 = timeRuler1;
    this.timeRuler2 = timeRuler2;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.label11 = label11;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the children below view, not view itself. view must be a RelativeLayout, because it
   * is cast once the toolbar lookup succeeds; otherwise a ClassCastException replaces the usual
   * missing-view error.
   */
  @NonNull
  public static IncludeLiveFullScreenIpcBinding bind(@NonNull View view) {
    // id of the view being looked up; named in the exception if it is missing
    int id;
    // Unlike the other two bindings, a plain child is checked before the include. A layout missing
    // both batteryLevel and eventFlow therefore reports batteryLevel.
    missingId: {
      id = 2131362188;
      BatteryLevelView batteryLevel = ViewBindings.findChildViewById(view, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = 2131362482;
      View eventFlow = ViewBindings.findChildViewById(view, id);
      // If the include is absent, control leaves this if and reaches the throw, with id still set
      // to the include's id.
      if (eventFlow != null) {
        // The nested bind may throw its own missing-view error for a child inside the include.
        IncludeEventFlowBinding eventFlow_ = IncludeEventFlowBinding.bind(eventFlow);
        id = 2131362842;
        FrameLayout frame1 = ViewBindings.findChildViewById(view, id);
        if (frame1 == null) {
          break missingId;
        }

        id = 2131362858;
        FrameLayout frame2 = ViewBindings.findChildViewById(view, id);
        if (frame2 == null) {
          break missingId;
        }

        id = 2131363018;
        ImageView icon1 = ViewBindings.findChildViewById(view, id);
        if (icon1 == null) {
          break missingId;
        }

        id = 2131363120;
        ImageView icon2 = ViewBindings.findChildViewById(view, id);
        if (icon2 == null) {
          break missingId;
        }

        id = 2131363128;
        ImageView icon3 = ViewBindings.findChildViewById(view, id);
        if (icon3 == null) {
          break missingId;
        }

        id = 2131363160;
        ImageView icon4 = ViewBindings.findChildViewById(view, id);
        if (icon4 == null) {
          break missingId;
        }

        id = 2131363194;
        ImageView icon5 = ViewBindings.findChildViewById(view, id);
        if (icon5 == null) {
          break missingId;
        }

        // Lookup order does not follow id order: this id is lower than the one used for icon5.
        // Only the order of these checks decides which missing view is named when several are
        // absent.
        id = 2131363082;
        ImageView icon6 = ViewBindings.findChildViewById(view, id);
        if (icon6 == null) {
          break missingId;
        }

        id = 2131363248;
        ImageView icon7 = ViewBindings.findChildViewById(view, id);
        if (icon7 == null) {
          break missingId;
        }

        id = 2131363258;
        ImageView icon8 = ViewBindings.findChildViewById(view, id);
        if (icon8 == null) {
          break missingId;
        }

        id = 2131363260;
        ImageView icon9 = ViewBindings.findChildViewById(view, id);
        if (icon9 == null) {
          break missingId;
        }

        id = 2131363263;
        ImageView icon10 = ViewBindings.findChildViewById(view, id);
        if (icon10 == null) {
          break missingId;
        }

        id = 2131363280;
        ImageView icon11 = ViewBindings.findChildViewById(view, id);
        if (icon11 == null) {
          break missingId;
        }

        id = 2131363298;
        ImageView icon12 = ViewBindings.findChildViewById(view, id);
        if (icon12 == null) {
          break missingId;
        }

        id = 2131363111;
        ImageView icon13 = ViewBindings.findChildViewById(view, id);
        if (icon13 == null) {
          break missingId;
        }

        id = 2131364194;
        LinearLayout toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
          break missingId;
        }

        // Cast instead of looked up, so it cannot be missing. It is also used as the root argument
        // below.
        RelativeLayout panel1 = (RelativeLayout) view;

        id = 2131364666;
        RelativeLayout panel2 = ViewBindings.findChildViewById(view, id);
        if (panel2 == null) {
          break missingId;
        }

        id = 2131364902;
        TouchView joystick = ViewBindings.findChildViewById(view, id);
        if (joystick == null) {
          break missingId;
        }

        id = 2131364919;
        TimeRulerBar timeRuler1 = ViewBindings.findChildViewById(view, id);
        if (timeRuler1 == null) {
          break missingId;
        }

        id = 2131364920;
        TimeRulerBar timeRuler2 = ViewBindings.findChildViewById(view, id);
        if (timeRuler2 == null) {
          break missingId;
        }

        id = 2131364944;
        TextView label1 = ViewBindings.findChildViewById(view, id);
        if (label1 == null) {
          break missingId;
        }

        id = 2131364979;
        TextView label2 = ViewBindings.findChildViewById(view, id);
        if (label2 == null) {
          break missingId;
        }

        id = 2131365319;
        TextView label3 = ViewBindings.findChildViewById(view, id);
        if (label3 == null) {
          break missingId;
        }

        id = 2131365366;
        TextView label4 = ViewBindings.findChildViewById(view, id);
        if (label4 == null) {
          break missingId;
        }

        id = 2131365107;
        TextView label5 = ViewBindings.findChildViewById(view, id);
        if (label5 == null) {
          break missingId;
        }

        id = 2131365504;
        TextView label6 = ViewBindings.findChildViewById(view, id);
        if (label6 == null) {
          break missingId;
        }

        id = 2131365129;
        TextView label7 = ViewBindings.findChildViewById(view, id);
        if (label7 == null) {
          break missingId;
        }

        id = 2131365537;
        TextView label8 = ViewBindings.findChildViewById(view, id);
        if (label8 == null) {
          break missingId;
        }

        id = 2131365160;
        TextView label9 = ViewBindings.findChildViewById(view, id);
        if (label9 == null) {
          break missingId;
        }

        id = 2131365612;
        TextView label10 = ViewBindings.findChildViewById(view, id);
        if (label10 == null) {
          break missingId;
        }

        id = 2131365220;
        TextView label11 = ViewBindings.findChildViewById(view, id);
        if (label11 == null) {
          break missingId;
        }

        id = 2131365663;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
          break missingId;
        }

        // panel1 is passed twice, once as the root and once as its own field.
        return new IncludeLiveFullScreenIpcBinding(panel1, batteryLevel, eventFlow_, frame1, frame2,
            icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10, icon11, icon12,
            icon13, toolbar, panel1, panel2, joystick, timeRuler1, timeRuler2, label1, label2,
            label3, label4, label5, label6, label7, label8, label9, label10, label11, divider);
      }
    }
    // Resolves the id of the failed lookup to its resource name. Only that first missing view is
    // named.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
