/*
 * Binds a full-screen live layout whose root is a RelativeLayout, giving typed, non-null handles
 * to a battery view, two stream frames, sixteen full images, seek, title and time labels, two
 * time-ruler bars, a joystick TouchView and a nested event-flow binding. Callers use the static
 * bind method. It looks up each child by resource id in a fixed order, then either builds the
 * binding through the private constructor or throws on the first missing id. The root itself also
 * serves as the landscape control layout, so getRoot and landscapeControlLayout return the same
 * object. Instances hold only final references and do no further work after construction.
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
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.TimeRulerBar;

public final class IncludeLiveFullScreenIpcTripleBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it, and the constructor
   * receives it a second time as landscapeControlLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryLevelView batteryLevel;

  /**
   * Holds the nested binding that IncludeEventFlowBinding.bind builds from the event_flow child,
   * not that view itself; use its getRoot to reach the included view.
   */
  @NonNull
  public final IncludeEventFlowBinding eventFlow;

  @NonNull
  public final FrameLayout flStreamChannel1;

  @NonNull
  public final FrameLayout flStreamChannel2;

  /**
   * The full-image fields are declared and passed in string order of their ids. So fullImage1 is
   * followed by fullImage10 through fullImage16, and only then by fullImage2 through fullImage9;
   * keep that order when adding or moving one.
   */
  @NonNull
  public final ImageView fullImage1;

  @NonNull
  public final ImageView fullImage10;

  @NonNull
  public final ImageView fullImage11;

  @NonNull
  public final ImageView fullImage12;

  @NonNull
  public final ImageView fullImage13;

  @NonNull
  public final ImageView fullImage14;

  @NonNull
  public final ImageView fullImage15;

  @NonNull
  public final ImageView fullImage16;

  @NonNull
  public final ImageView fullImage2;

  @NonNull
  public final ImageView fullImage3;

  @NonNull
  public final ImageView fullImage4;

  @NonNull
  public final ImageView fullImage5;

  @NonNull
  public final ImageView fullImage6;

  @NonNull
  public final ImageView fullImage7;

  @NonNull
  public final ImageView fullImage8;

  @NonNull
  public final ImageView fullImage9;

  @NonNull
  public final LinearLayout historyLayout;

  /**
   * Refers to the same RelativeLayout as rootView rather than to a separate child, because bind
   * takes it from the root cast instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout landscapeControlLayout;

  @NonNull
  public final RelativeLayout landscapeOverlayLayout;

  @NonNull
  public final TouchView liveJoystickView;

  /**
   * There are only two ruler bars, Fv and Sv, while the playback time labels below come in three,
   * Fv, Sv and Tv.
   */
  @NonNull
  public final TimeRulerBar playbackDurationBarFvLandscape;

  @NonNull
  public final TimeRulerBar playbackDurationBarSvLandscape;

  @NonNull
  public final TextView playbackTimeFvLandscape;

  @NonNull
  public final TextView playbackTimeSvLandscape;

  @NonNull
  public final TextView playbackTimeTvLandscape;

  /**
   * Seek labels exist only for indices 9 through 14, listed as 10 to 14 and then 9, in string
   * order of their ids.
   */
  @NonNull
  public final TextView txtSeek10;

  @NonNull
  public final TextView txtSeek11;

  @NonNull
  public final TextView txtSeek12;

  @NonNull
  public final TextView txtSeek13;

  @NonNull
  public final TextView txtSeek14;

  @NonNull
  public final TextView txtSeek9;

  @NonNull
  public final TextView txtTitle1;

  @NonNull
  public final TextView txtTitle2;

  @NonNull
  public final View viewDividerBgTop;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned a view. Many parameters share a type, such as the sixteen ImageViews and
   * eleven TextViews, so the compiler would not catch two swapped arguments; this order must match
   * the call in bind exactly.
   */
  private IncludeLiveFullScreenIpcTripleBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryLevelView batteryLevel, @NonNull IncludeEventFlowBinding eventFlow,
      @NonNull FrameLayout flStreamChannel1, @NonNull FrameLayout flStreamChannel2,
      @NonNull ImageView fullImage1, @NonNull ImageView fullImage10, @NonNull ImageView fullImage11,
      @NonNull ImageView fullImage12, @NonNull ImageView fullImage13,
      @NonNull ImageView fullImage14, @NonNull ImageView fullImage15,
      @NonNull ImageView fullImage16, @NonNull ImageView fullImage2, @NonNull ImageView fullImage3,
      @NonNull ImageView fullImage4, @NonNull ImageView fullImage5, @NonNull ImageView fullImage6,
      @NonNull ImageView fullImage7, @NonNull ImageView fullImage8, @NonNull ImageView fullImage9,
      @NonNull LinearLayout historyLayout, @NonNull RelativeLayout landscapeControlLayout,
      @NonNull RelativeLayout landscapeOverlayLayout, @NonNull TouchView liveJoystickView,
      @NonNull TimeRulerBar playbackDurationBarFvLandscape,
      @NonNull TimeRulerBar playbackDurationBarSvLandscape, @NonNull TextView playbackTimeFvLandscape,
      @NonNull TextView playbackTimeSvLandscape, @NonNull TextView playbackTimeTvLandscape,
      @NonNull TextView txtSeek10, @NonNull TextView txtSeek11, @NonNull TextView txtSeek12,
      @NonNull TextView txtSeek13, @NonNull TextView txtSeek14, @NonNull TextView txtSeek9,
      @NonNull TextView txtTitle1, @NonNull TextView txtTitle2, @NonNull View viewDividerBgTop) {
    this.rootView = rootView;
    this.batteryLevel = batteryLevel;
    this.eventFlow = eventFlow;
    this.flStreamChannel1 = flStreamChannel1;
    this.flStreamChannel2 = flStreamChannel2;
    this.fullImage1 = fullImage1;
    this.fullImage10 = fullImage10;
    this.fullImage11 = fullImage11;
    this.fullImage12 = fullImage12;
    this.fullImage13 = fullImage13;
    this.fullImage14 = fullImage14;
    this.fullImage15 = fullImage15;
    this.fullImage16 = fullImage16;
    this.fullImage2 = fullImage2;
    this.fullImage3 = fullImage3;
    this.fullImage4 = fullImage4;
    this.fullImage5 = fullImage5;
    this.fullImage6 = fullImage6;
    this.fullImage7 = fullImage7;
    this.fullImage8 = fullImage8;
    this.fullImage9 = fullImage9;
    this.historyLayout = historyLayout;
    this.landscapeControlLayout = landscapeControlLayout;
    this.landscapeOverlayLayout = landscapeOverlayLayout;
    this.liveJoystickView = liveJoystickView;
    this.playbackDurationBarFvLandscape = playbackDurationBarFvLandscape;
    this.playbackDurationBarSvLandscape = playbackDurationBarSvLandscape;
    this.playbackTimeFvLandscape = playbackTimeFvLandscape;
    this.playbackTimeSvLandscape = playbackTimeSvLandscape;
    this.playbackTimeTvLandscape = playbackTimeTvLandscape;
    this.txtSeek10 = txtSeek10;
    this.txtSeek11 = txtSeek11;
    this.txtSeek12 = txtSeek12;
    this.txtSeek13 = txtSeek13;
    this.txtSeek14 = txtSeek14;
    this.txtSeek9 = txtSeek9;
    this.txtTitle1 = txtTitle1;
    this.txtTitle2 = txtTitle2;
    this.viewDividerBgTop = viewDividerBgTop;
  }

  /**
   * Returns the bound root, the same object that is also exposed as landscapeControlLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the inflated root of the matching layout, and it must be a RelativeLayout because the
   * root is cast twice; a wrong root type throws ClassCastException instead of the missing-view
   * error. Every child is required, with no optional views, and the first absent one ends the
   * lookup.
   */
  @NonNull
  public static IncludeLiveFullScreenIpcTripleBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, when the block is left, it still names the view that
      // was not found.
      id = R.id.battery_level;
      // The generic result is cast to the declared local type, so a view found under this id but
      // of another class raises ClassCastException rather than reaching the break.
      BatteryLevelView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      // The raw view is checked for null first, so a missing event_flow reports this id rather
      // than failing inside the nested bind.
      id = R.id.event_flow;
      View eventFlow = ViewBindings.findChildViewById(rootView, id);
      if (eventFlow == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the included layout throws from
      // there with its own id, and none of the lookups below run.
      IncludeEventFlowBinding binding_eventFlow = IncludeEventFlowBinding.bind(eventFlow);

      id = R.id.fl_stream_channel1;
      FrameLayout flStreamChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (flStreamChannel1 == null) {
        break missingId;
      }

      id = R.id.fl_stream_channel2;
      FrameLayout flStreamChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (flStreamChannel2 == null) {
        break missingId;
      }

      // Lookups follow the field order: full_image_1, then 10 to 16, then 2 to 9. If both
      // full_image_2 and full_image_10 were missing, the error would name full_image_10 because it
      // is tried first.
      id = R.id.full_image_1;
      ImageView fullImage1 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage1 == null) {
        break missingId;
      }

      id = R.id.full_image_10;
      ImageView fullImage10 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage10 == null) {
        break missingId;
      }

      id = R.id.full_image_11;
      ImageView fullImage11 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage11 == null) {
        break missingId;
      }

      id = R.id.full_image_12;
      ImageView fullImage12 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage12 == null) {
        break missingId;
      }

      id = R.id.full_image_13;
      ImageView fullImage13 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage13 == null) {
        break missingId;
      }

      id = R.id.full_image_14;
      ImageView fullImage14 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage14 == null) {
        break missingId;
      }

      id = R.id.full_image_15;
      ImageView fullImage15 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage15 == null) {
        break missingId;
      }

      id = R.id.full_image_16;
      ImageView fullImage16 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage16 == null) {
        break missingId;
      }

      id = R.id.full_image_2;
      ImageView fullImage2 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage2 == null) {
        break missingId;
      }

      id = R.id.full_image_3;
      ImageView fullImage3 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage3 == null) {
        break missingId;
      }

      id = R.id.full_image_4;
      ImageView fullImage4 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage4 == null) {
        break missingId;
      }

      id = R.id.full_image_5;
      ImageView fullImage5 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage5 == null) {
        break missingId;
      }

      id = R.id.full_image_6;
      ImageView fullImage6 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage6 == null) {
        break missingId;
      }

      id = R.id.full_image_7;
      ImageView fullImage7 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage7 == null) {
        break missingId;
      }

      id = R.id.full_image_8;
      ImageView fullImage8 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage8 == null) {
        break missingId;
      }

      id = R.id.full_image_9;
      ImageView fullImage9 = ViewBindings.findChildViewById(rootView, id);
      if (fullImage9 == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      // No id lookup happens here: the root is reused as the landscape control layout, so this
      // step can never take the missing-id path.
      RelativeLayout landscapeControlLayout = (RelativeLayout) rootView;

      id = R.id.landscape_overlay_layout;
      RelativeLayout landscapeOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (landscapeOverlayLayout == null) {
        break missingId;
      }

      id = R.id.live_joystick_view;
      TouchView liveJoystickView = ViewBindings.findChildViewById(rootView, id);
      if (liveJoystickView == null) {
        break missingId;
      }

      id = R.id.playback_duration_bar_fv_landscape;
      TimeRulerBar playbackDurationBarFvLandscape = ViewBindings.findChildViewById(rootView, id);
      if (playbackDurationBarFvLandscape == null) {
        break missingId;
      }

      id = R.id.playback_duration_bar_sv_landscape;
      TimeRulerBar playbackDurationBarSvLandscape = ViewBindings.findChildViewById(rootView, id);
      if (playbackDurationBarSvLandscape == null) {
        break missingId;
      }

      id = R.id.playback_time_fv_landscape;
      TextView playbackTimeFvLandscape = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeFvLandscape == null) {
        break missingId;
      }

      id = R.id.playback_time_sv_landscape;
      TextView playbackTimeSvLandscape = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeSvLandscape == null) {
        break missingId;
      }

      id = R.id.playback_time_tv_landscape;
      TextView playbackTimeTvLandscape = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeTvLandscape == null) {
        break missingId;
      }

      id = R.id.txt_seek_10;
      TextView txtSeek10 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek10 == null) {
        break missingId;
      }

      id = R.id.txt_seek_11;
      TextView txtSeek11 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek11 == null) {
        break missingId;
      }

      id = R.id.txt_seek_12;
      TextView txtSeek12 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek12 == null) {
        break missingId;
      }

      id = R.id.txt_seek_13;
      TextView txtSeek13 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek13 == null) {
        break missingId;
      }

      id = R.id.txt_seek_14;
      TextView txtSeek14 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek14 == null) {
        break missingId;
      }

      id = R.id.txt_seek_9;
      TextView txtSeek9 = ViewBindings.findChildViewById(rootView, id);
      if (txtSeek9 == null) {
        break missingId;
      }

      id = R.id.txt_title1;
      TextView txtTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle1 == null) {
        break missingId;
      }

      id = R.id.txt_title2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      // This is the last required lookup; once it passes, every field has a view and construction
      // can proceed.
      id = R.id.view_divider_bg_top;
      View viewDividerBgTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBgTop == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root is cast here as well as at the
      // landscapeControlLayout step, so both arguments refer to one object.
      return new IncludeLiveFullScreenIpcTripleBinding((RelativeLayout) rootView, batteryLevel,
          binding_eventFlow, flStreamChannel1, flStreamChannel2, fullImage1, fullImage10,
          fullImage11, fullImage12, fullImage13, fullImage14, fullImage15, fullImage16, fullImage2,
          fullImage3, fullImage4, fullImage5, fullImage6, fullImage7, fullImage8, fullImage9,
          historyLayout, landscapeControlLayout, landscapeOverlayLayout, liveJoystickView,
          playbackDurationBarFvLandscape, playbackDurationBarSvLandscape, playbackTimeFvLandscape,
          playbackTimeSvLandscape, playbackTimeTvLandscape, txtSeek10, txtSeek11, txtSeek12,
          txtSeek13, txtSeek14, txtSeek9, txtTitle1, txtTitle2, viewDividerBgTop);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // it into a package:type/entry name, for example one ending in id/history_layout when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as an exception, not returned as null, so a caller never receives a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
