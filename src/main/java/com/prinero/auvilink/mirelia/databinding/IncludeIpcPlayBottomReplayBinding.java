/*
 * Holds typed references to a playback panel rooted at a LinearLayout. The panel contains a
 * calendar, two TimeRulerBar rulers, a ListView and a SwipeRecyclerView, image icons, menu rows,
 * and date, time and speed text fields. bind searches the root for each required child ID in a
 * fixed order and stops at the first absent one, throwing a NullPointerException that carries that
 * ID's resource name. If every lookup succeeds, the root and all found views go to the private
 * constructor, which fills the final public fields. No listeners, adapters or data are attached
 * here.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import com.prinero.customviews.timeruler.TimeRulerBar;

public final class IncludeIpcPlayBottomReplayBinding implements ViewBinding {
  /**
   * This is the only field not found by ID: bind casts the argument it receives into it, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the com.haibin.calendarview class, not android.widget.CalendarView. The lookup casts
   * to it, so the layout's calendarView entry must be of this type.
   */
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FrameLayout flPlayLeft;

  @NonNull
  public final FrameLayout flPlayRight;

  /**
   * bind sets no image or click handler on these icons; it only locates them.
   */
  @NonNull
  public final ImageView ivPlayBack;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivPlayRepeat;

  @NonNull
  public final ImageView ivPlayStop;

  @NonNull
  public final ImageView ivRecord;

  /**
   * The menu rows are held as plain LinearLayouts. bind checks only that each row exists, and no
   * fields are kept for their children.
   */
  @NonNull
  public final LinearLayout layoutExtraMenu;

  @NonNull
  public final LinearLayout layoutMenuCalendar;

  @NonNull
  public final LinearLayout layoutMenuDate;

  @NonNull
  public final LinearLayout layoutMenuSpeed;

  @NonNull
  public final LinearLayout layoutMenuTag;

  @NonNull
  public final LinearLayout llAllDelete;

  @NonNull
  public final LinearLayout llBottomAll;

  @NonNull
  public final LinearLayout llBottomOk;

  /**
   * Each full-screen row is required, so removing any one of them from this layout makes bind
   * fail.
   */
  @NonNull
  public final LinearLayout llFullScreenAlarm;

  @NonNull
  public final LinearLayout llFullScreenOriginal;

  @NonNull
  public final LinearLayout llFullScreenPreset;

  @NonNull
  public final LinearLayout llFullScreenPtzControl;

  @NonNull
  public final LinearLayout llFullScreenRecord;

  /**
   * lvRecord and remoteReplayRv are both required by bind, whichever one a caller fills, so
   * dropping either from the layout makes bind throw.
   */
  @NonNull
  public final ListView lvRecord;

  @NonNull
  public final SwipeRecyclerView remoteReplayRv;

  /**
   * timeRuler and timeRuler2 are distinct TimeRulerBar instances with separate IDs, and bind does
   * not connect them in any way.
   */
  @NonNull
  public final TimeRulerBar timeRuler;

  @NonNull
  public final TimeRulerBar timeRuler2;

  /**
   * The numbered date and time fields each have their own ID with the suffix kept; for example,
   * tvPlayDate2 is read from tv_play_date2.
   */
  @NonNull
  public final TextView tvPlayDate;

  @NonNull
  public final TextView tvPlayDate2;

  @NonNull
  public final TextView tvPlayDate3;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvPlayTime2;

  @NonNull
  public final TextView tvPlayTime3;

  @NonNull
  public final TextView tvRemoteTag;

  @NonNull
  public final TextView tvSpeedEmpty;

  /**
   * The constructor is private and called only from bind, so every instance holds views that
   * passed their null check. Arguments are positional, so the order in bind's return must match
   * this list, or views of the same type end up in the wrong fields.
   */
  private IncludeIpcPlayBottomReplayBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull FrameLayout flPlayLeft,
      @NonNull FrameLayout flPlayRight, @NonNull ImageView ivPlayBack,
      @NonNull ImageView ivPlayPause, @NonNull ImageView ivPlayRepeat,
      @NonNull ImageView ivPlayStop, @NonNull ImageView ivRecord,
      @NonNull LinearLayout layoutExtraMenu, @NonNull LinearLayout layoutMenuCalendar,
      @NonNull LinearLayout layoutMenuDate, @NonNull LinearLayout layoutMenuSpeed,
      @NonNull LinearLayout layoutMenuTag, @NonNull LinearLayout llAllDelete,
      @NonNull LinearLayout llBottomAll, @NonNull LinearLayout llBottomOk,
      @NonNull LinearLayout llFullScreenAlarm, @NonNull LinearLayout llFullScreenOriginal,
      @NonNull LinearLayout llFullScreenPreset, @NonNull LinearLayout llFullScreenPtzControl,
      @NonNull LinearLayout llFullScreenRecord,
      @NonNull ListView lvRecord, @NonNull SwipeRecyclerView remoteReplayRv,
      @NonNull TimeRulerBar timeRuler, @NonNull TimeRulerBar timeRuler2,
      @NonNull TextView tvPlayDate, @NonNull TextView tvPlayDate2, @NonNull TextView tvPlayDate3,
      @NonNull TextView tvPlaySpeed, @NonNull TextView tvPlayTime, @NonNull TextView tvPlayTime2,
      @NonNull TextView tvPlayTime3, @NonNull TextView tvRemoteTag, @NonNull TextView tvSpeedEmpty) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.flPlayLeft = flPlayLeft;
    this.flPlayRight = flPlayRight;
    this.ivPlayBack = ivPlayBack;
    this.ivPlayPause = ivPlayPause;
    this.ivPlayRepeat = ivPlayRepeat;
    this.ivPlayStop = ivPlayStop;
    this.ivRecord = ivRecord;
    this.layoutExtraMenu = layoutExtraMenu;
    this.layoutMenuCalendar = layoutMenuCalendar;
    this.layoutMenuDate = layoutMenuDate;
    this.layoutMenuSpeed = layoutMenuSpeed;
    this.layoutMenuTag = layoutMenuTag;
    this.llAllDelete = llAllDelete;
    this.llBottomAll = llBottomAll;
    this.llBottomOk = llBottomOk;
    this.llFullScreenAlarm = llFullScreenAlarm;
    this.llFullScreenOriginal = llFullScreenOriginal;
    this.llFullScreenPreset = llFullScreenPreset;
    this.llFullScreenPtzControl = llFullScreenPtzControl;
    this.llFullScreenRecord = llFullScreenRecord;
    this.lvRecord = lvRecord;
    this.remoteReplayRv = remoteReplayRv;
    this.timeRuler = timeRuler;
    this.timeRuler2 = timeRuler2;
    this.tvPlayDate = tvPlayDate;
    this.tvPlayDate2 = tvPlayDate2;
    this.tvPlayDate3 = tvPlayDate3;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvPlayTime = tvPlayTime;
    this.tvPlayTime2 = tvPlayTime2;
    this.tvPlayTime3 = tvPlayTime3;
    this.tvRemoteTag = tvRemoteTag;
    this.tvSpeedEmpty = tvSpeedEmpty;
  }

  /**
   * Returns the same root that bind received, narrowed from the View that ViewBinding declares to
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before every lookup, so when a null check breaks out it still holds the ID
   * that was not found. Example: if calendarView, fl_play_left and fl_play_right resolve but
   * iv_play_back does not, the fourth check breaks, the three found views are discarded, and the
   * exception names iv_play_back. Only the first missing ID is reported, even when several are
   * absent.
   */
  @NonNull
  public static IncludeIpcPlayBottomReplayBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and reports its resource name.
    int id;
    missingId: {
      id = R.id.calendarView;
      // Each lookup yields the type of the variable it is assigned to. A view of another class
      // under the same ID makes that assignment throw ClassCastException rather than the
      // missing-view error.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.fl_play_left;
      FrameLayout flPlayLeft = ViewBindings.findChildViewById(rootView, id);
      if (flPlayLeft == null) {
        break missingId;
      }

      id = R.id.fl_play_right;
      FrameLayout flPlayRight = ViewBindings.findChildViewById(rootView, id);
      if (flPlayRight == null) {
        break missingId;
      }

      id = R.id.iv_play_back;
      ImageView ivPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBack == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_play_repeat;
      ImageView ivPlayRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRepeat == null) {
        break missingId;
      }

      id = R.id.iv_play_stop;
      ImageView ivPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStop == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.layout_extra_menu;
      LinearLayout layoutExtraMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtraMenu == null) {
        break missingId;
      }

      id = R.id.layout_menu_calendar;
      LinearLayout layoutMenuCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuCalendar == null) {
        break missingId;
      }

      id = R.id.layout_menu_date;
      LinearLayout layoutMenuDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuDate == null) {
        break missingId;
      }

      id = R.id.layout_menu_speed;
      LinearLayout layoutMenuSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuSpeed == null) {
        break missingId;
      }

      id = R.id.layout_menu_tag;
      LinearLayout layoutMenuTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenuTag == null) {
        break missingId;
      }

      // These IDs are camelCase while most others are snake_case. The constants must match the
      // layout's spelling exactly, because llAllDelete and ll_all_delete would be different IDs.
      id = R.id.llAllDelete;
      LinearLayout llAllDelete = ViewBindings.findChildViewById(rootView, id);
      if (llAllDelete == null) {
        break missingId;
      }

      id = R.id.llBottomAll;
      LinearLayout llBottomAll = ViewBindings.findChildViewById(rootView, id);
      if (llBottomAll == null) {
        break missingId;
      }

      id = R.id.llBottomOk;
      LinearLayout llBottomOk = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOk == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_alarm;
      LinearLayout llFullScreenAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenAlarm == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_original;
      LinearLayout llFullScreenOriginal = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenOriginal == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_preset;
      LinearLayout llFullScreenPreset = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenPreset == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_ptz_control;
      LinearLayout llFullScreenPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenPtzControl == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_record;
      LinearLayout llFullScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenRecord == null) {
        break missingId;
      }

      id = R.id.lvRecord;
      ListView lvRecord = ViewBindings.findChildViewById(rootView, id);
      if (lvRecord == null) {
        break missingId;
      }

      id = R.id.remote_replay_rv;
      SwipeRecyclerView remoteReplayRv = ViewBindings.findChildViewById(rootView, id);
      if (remoteReplayRv == null) {
        break missingId;
      }

      id = R.id.timeRuler;
      TimeRulerBar timeRuler = ViewBindings.findChildViewById(rootView, id);
      if (timeRuler == null) {
        break missingId;
      }

      id = R.id.timeRuler2;
      TimeRulerBar timeRuler2 = ViewBindings.findChildViewById(rootView, id);
      if (timeRuler2 == null) {
        break missingId;
      }

      id = R.id.tv_play_date;
      TextView tvPlayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayDate == null) {
        break missingId;
      }

      id = R.id.tv_play_date2;
      TextView tvPlayDate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayDate2 == null) {
        break missingId;
      }

      id = R.id.tv_play_date3;
      TextView tvPlayDate3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayDate3 == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_play_time2;
      TextView tvPlayTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime2 == null) {
        break missingId;
      }

      id = R.id.tv_play_time3;
      TextView tvPlayTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime3 == null) {
        break missingId;
      }

      id = R.id.tv_remote_tag;
      TextView tvRemoteTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteTag == null) {
        break missingId;
      }

      id = R.id.tv_speed_empty;
      TextView tvSpeedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedEmpty == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here rather than a missing-view error.
      return new IncludeIpcPlayBottomReplayBinding((LinearLayout) rootView, calendarView,
          flPlayLeft, flPlayRight, ivPlayBack, ivPlayPause, ivPlayRepeat, ivPlayStop, ivRecord,
          layoutExtraMenu, layoutMenuCalendar, layoutMenuDate, layoutMenuSpeed, layoutMenuTag,
          llAllDelete, llBottomAll, llBottomOk, llFullScreenAlarm, llFullScreenOriginal,
          llFullScreenPreset, llFullScreenPtzControl, llFullScreenRecord, lvRecord, remoteReplayRv,
          timeRuler, timeRuler2, tvPlayDate, tvPlayDate2, tvPlayDate3, tvPlaySpeed, tvPlayTime,
          tvPlayTime2, tvPlayTime3, tvRemoteTag, tvSpeedEmpty);
    }
    // This is reached only through a break, never after the return above. getResourceName maps the
    // int ID back to its name so the failure points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
