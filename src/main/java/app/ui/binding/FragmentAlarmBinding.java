/*
 * Gives the settings screen typed references to every control of a layout rooted in a ScrollView.
 * Either inflate overload produces the tree and passes it to bind. bind looks up forty-six
 * children in a fixed order and returns only when all of them are present; the first absent id
 * ends the call with a NullPointerException naming it. The fields are grouped by feature: a row
 * container, its switch, then the level or value views that belong to it. The page ends with three
 * numbered schedule rows.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * Binding of the alarm settings page (fragment_alarm): the detection switches, their levels, the PIR gap, the white light and three schedules.
 */
public final class FragmentAlarmBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutHumanDetect;

  @NonNull
  public final SwitchCompat switchHumanDetect;

  @NonNull
  public final LinearLayout layoutMoveSense;

  @NonNull
  public final SwitchCompat switchMoveSense;

  /**
   * layoutMoveLevel holds the movement level picker: a title and a tip text, then three
   * icon-and-label pairs for low, middle and high.
   */
  @NonNull
  public final LinearLayout layoutMoveLevel;

  @NonNull
  public final TextView tvAlarmLevel;

  @NonNull
  public final TextView tvAlarmLevelTips;

  @NonNull
  public final ImageView ivAlarmLow;

  @NonNull
  public final TextView tvAlarmLow;

  @NonNull
  public final ImageView ivAlarmMiddle;

  @NonNull
  public final TextView tvAlarmMiddle;

  @NonNull
  public final ImageView ivAlarmHigh;

  @NonNull
  public final TextView tvAlarmHigh;

  /**
   * The body group adds its own title TextView ahead of its switch, which the human, movement and
   * voice rows do not bind.
   */
  @NonNull
  public final LinearLayout layoutBodySense;

  @NonNull
  public final TextView tvBodySenseTitle;

  @NonNull
  public final SwitchCompat switchBodySense;

  /**
   * The body level picker binds only low and middle icon-and-label pairs, one fewer than the
   * movement picker above. Code that sets body levels has no high views to reach.
   */
  @NonNull
  public final LinearLayout layoutBodyLevel;

  @NonNull
  public final TextView tvBodyAlarmLevel;

  @NonNull
  public final TextView tvBodyAlarmLevelTips;

  @NonNull
  public final ImageView ivBodyAlarmLow;

  @NonNull
  public final TextView tvBodyAlarmLow;

  @NonNull
  public final ImageView ivBodyAlarmMiddle;

  @NonNull
  public final TextView tvBodyAlarmMiddle;

  @NonNull
  public final LinearLayout layoutVoiceSense;

  @NonNull
  public final SwitchCompat switchVoiceSense;

  /**
   * The voice level is a SeekBar with tvVoiceSenseValue beside it showing the value, rather than
   * the icon pickers used above.
   */
  @NonNull
  public final LinearLayout layoutVoiceLevel;

  @NonNull
  public final TextView tvVoiceSenseValue;

  @NonNull
  public final SeekBar sbVoiceSense;

  /**
   * The PIR gap follows the voice pattern: a container, a value label and a SeekBar.
   */
  @NonNull
  public final LinearLayout layoutPirGap;

  @NonNull
  public final TextView tvPirGapValue;

  @NonNull
  public final SeekBar sbPirGap;

  @NonNull
  public final LinearLayout layoutAlarmWhite;

  @NonNull
  public final SwitchCompat switchAlarmWhite;

  /**
   * layoutAlarmSchedule contains three schedule rows numbered 1 to 3. Each row bundles a
   * LinearLayout container, a time label, a days label and its own switch. The numeric suffix is
   * the only link between the four fields of a row.
   */
  @NonNull
  public final LinearLayout layoutAlarmSchedule;

  @NonNull
  public final LinearLayout clAlarmTime1;

  @NonNull
  public final TextView tvAlarmTime1;

  @NonNull
  public final TextView tvAlarmDays1;

  @NonNull
  public final SwitchCompat switchTime1;

  @NonNull
  public final LinearLayout clAlarmTime2;

  @NonNull
  public final TextView tvAlarmTime2;

  @NonNull
  public final TextView tvAlarmDays2;

  @NonNull
  public final SwitchCompat switchTime2;

  @NonNull
  public final LinearLayout clAlarmTime3;

  @NonNull
  public final TextView tvAlarmTime3;

  @NonNull
  public final TextView tvAlarmDays3;

  @NonNull
  public final SwitchCompat switchTime3;

  /**
   * Parameters come in the same order as the fields and as the lookups in bind. Most are TextView,
   * LinearLayout or SwitchCompat, so a misplaced argument in the constructor call still compiles.
   * Edits must keep all three lists aligned.
   */
  private FragmentAlarmBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutHumanDetect, @NonNull SwitchCompat switchHumanDetect, @NonNull LinearLayout layoutMoveSense, @NonNull SwitchCompat switchMoveSense, @NonNull LinearLayout layoutMoveLevel, @NonNull TextView tvAlarmLevel, @NonNull TextView tvAlarmLevelTips, @NonNull ImageView ivAlarmLow, @NonNull TextView tvAlarmLow, @NonNull ImageView ivAlarmMiddle, @NonNull TextView tvAlarmMiddle, @NonNull ImageView ivAlarmHigh, @NonNull TextView tvAlarmHigh, @NonNull LinearLayout layoutBodySense, @NonNull TextView tvBodySenseTitle, @NonNull SwitchCompat switchBodySense, @NonNull LinearLayout layoutBodyLevel, @NonNull TextView tvBodyAlarmLevel, @NonNull TextView tvBodyAlarmLevelTips, @NonNull ImageView ivBodyAlarmLow, @NonNull TextView tvBodyAlarmLow, @NonNull ImageView ivBodyAlarmMiddle, @NonNull TextView tvBodyAlarmMiddle, @NonNull LinearLayout layoutVoiceSense, @NonNull SwitchCompat switchVoiceSense, @NonNull LinearLayout layoutVoiceLevel, @NonNull TextView tvVoiceSenseValue, @NonNull SeekBar sbVoiceSense, @NonNull LinearLayout layoutPirGap, @NonNull TextView tvPirGapValue, @NonNull SeekBar sbPirGap, @NonNull LinearLayout layoutAlarmWhite, @NonNull SwitchCompat switchAlarmWhite, @NonNull LinearLayout layoutAlarmSchedule, @NonNull LinearLayout clAlarmTime1, @NonNull TextView tvAlarmTime1, @NonNull TextView tvAlarmDays1, @NonNull SwitchCompat switchTime1, @NonNull LinearLayout clAlarmTime2, @NonNull TextView tvAlarmTime2, @NonNull TextView tvAlarmDays2, @NonNull SwitchCompat switchTime2, @NonNull LinearLayout clAlarmTime3, @NonNull TextView tvAlarmTime3, @NonNull TextView tvAlarmDays3, @NonNull SwitchCompat switchTime3) {
    this.rootView = rootView;
    this.layoutHumanDetect = layoutHumanDetect;
    this.switchHumanDetect = switchHumanDetect;
    this.layoutMoveSense = layoutMoveSense;
    this.switchMoveSense = switchMoveSense;
    this.layoutMoveLevel = layoutMoveLevel;
    this.tvAlarmLevel = tvAlarmLevel;
    this.tvAlarmLevelTips = tvAlarmLevelTips;
    this.ivAlarmLow = ivAlarmLow;
    this.tvAlarmLow = tvAlarmLow;
    this.ivAlarmMiddle = ivAlarmMiddle;
    this.tvAlarmMiddle = tvAlarmMiddle;
    this.ivAlarmHigh = ivAlarmHigh;
    this.tvAlarmHigh = tvAlarmHigh;
    this.layoutBodySense = layoutBodySense;
    this.tvBodySenseTitle = tvBodySenseTitle;
    this.switchBodySense = switchBodySense;
    this.layoutBodyLevel = layoutBodyLevel;
    this.tvBodyAlarmLevel = tvBodyAlarmLevel;
    this.tvBodyAlarmLevelTips = tvBodyAlarmLevelTips;
    this.ivBodyAlarmLow = ivBodyAlarmLow;
    this.tvBodyAlarmLow = tvBodyAlarmLow;
    this.ivBodyAlarmMiddle = ivBodyAlarmMiddle;
    this.tvBodyAlarmMiddle = tvBodyAlarmMiddle;
    this.layoutVoiceSense = layoutVoiceSense;
    this.switchVoiceSense = switchVoiceSense;
    this.layoutVoiceLevel = layoutVoiceLevel;
    this.tvVoiceSenseValue = tvVoiceSenseValue;
    this.sbVoiceSense = sbVoiceSense;
    this.layoutPirGap = layoutPirGap;
    this.tvPirGapValue = tvPirGapValue;
    this.sbPirGap = sbPirGap;
    this.layoutAlarmWhite = layoutAlarmWhite;
    this.switchAlarmWhite = switchAlarmWhite;
    this.layoutAlarmSchedule = layoutAlarmSchedule;
    this.clAlarmTime1 = clAlarmTime1;
    this.tvAlarmTime1 = tvAlarmTime1;
    this.tvAlarmDays1 = tvAlarmDays1;
    this.switchTime1 = switchTime1;
    this.clAlarmTime2 = clAlarmTime2;
    this.tvAlarmTime2 = tvAlarmTime2;
    this.tvAlarmDays2 = tvAlarmDays2;
    this.switchTime2 = switchTime2;
    this.clAlarmTime3 = clAlarmTime3;
    this.tvAlarmTime3 = tvAlarmTime3;
    this.tvAlarmDays3 = tvAlarmDays3;
    this.switchTime3 = switchTime3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The one-argument form passes a null parent and no attach, so the root's layout_ attributes are
   * not resolved against any container. Use the three-argument form when a parent is available.
   */
  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup being tried. A null result breaks to the throw below,
    // so the message names the first missing view in this order, and later views are not checked.
    // Lookups search below rootView only. A listed id on a view of another class causes a
    // ClassCastException at the assignment instead.
    missingId: {
      id = R.id.layout_human_detect;
      LinearLayout layoutHumanDetect = ViewBindings.findChildViewById(rootView, id);
      if (layoutHumanDetect == null) {
        break missingId;
      }

      id = R.id.switch_human_detect;
      SwitchCompat switchHumanDetect = ViewBindings.findChildViewById(rootView, id);
      if (switchHumanDetect == null) {
        break missingId;
      }

      id = R.id.layout_move_sense;
      LinearLayout layoutMoveSense = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoveSense == null) {
        break missingId;
      }

      id = R.id.switch_move_sense;
      SwitchCompat switchMoveSense = ViewBindings.findChildViewById(rootView, id);
      if (switchMoveSense == null) {
        break missingId;
      }

      // The level picker is looked up whatever the movement switch's state. Visibility does not
      // affect findChildViewById, so rows that start hidden must still exist in the layout.
      id = R.id.layout_move_level;
      LinearLayout layoutMoveLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoveLevel == null) {
        break missingId;
      }

      // tv_alarm_level and tv_alarm_level_tips are both TextView, so their order here and in the
      // constructor call must stay title first, then tips.
      id = R.id.tv_alarm_level;
      TextView tvAlarmLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmLevel == null) {
        break missingId;
      }

      id = R.id.tv_alarm_level_tips;
      TextView tvAlarmLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmLevelTips == null) {
        break missingId;
      }

      id = R.id.iv_alarm_low;
      ImageView ivAlarmLow = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmLow == null) {
        break missingId;
      }

      id = R.id.tv_alarm_low;
      TextView tvAlarmLow = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmLow == null) {
        break missingId;
      }

      id = R.id.iv_alarm_middle;
      ImageView ivAlarmMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmMiddle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_middle;
      TextView tvAlarmMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmMiddle == null) {
        break missingId;
      }

      // A high icon and label exist only for the movement picker; the body group below stops at
      // middle.
      id = R.id.iv_alarm_high;
      ImageView ivAlarmHigh = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmHigh == null) {
        break missingId;
      }

      id = R.id.tv_alarm_high;
      TextView tvAlarmHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmHigh == null) {
        break missingId;
      }

      id = R.id.layout_body_sense;
      LinearLayout layoutBodySense = ViewBindings.findChildViewById(rootView, id);
      if (layoutBodySense == null) {
        break missingId;
      }

      // This title lookup sits between the body container and the body switch, so a layout without
      // it fails here, before the switch is checked.
      id = R.id.tv_body_sense_title;
      TextView tvBodySenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBodySenseTitle == null) {
        break missingId;
      }

      id = R.id.switch_body_sense;
      SwitchCompat switchBodySense = ViewBindings.findChildViewById(rootView, id);
      if (switchBodySense == null) {
        break missingId;
      }

      // The body level lookups end with tv_body_alarm_middle; no high view is required for this
      // group.
      id = R.id.layout_body_level;
      LinearLayout layoutBodyLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBodyLevel == null) {
        break missingId;
      }

      id = R.id.tv_body_alarm_level;
      TextView tvBodyAlarmLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAlarmLevel == null) {
        break missingId;
      }

      id = R.id.tv_body_alarm_level_tips;
      TextView tvBodyAlarmLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAlarmLevelTips == null) {
        break missingId;
      }

      id = R.id.iv_body_alarm_low;
      ImageView ivBodyAlarmLow = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyAlarmLow == null) {
        break missingId;
      }

      id = R.id.tv_body_alarm_low;
      TextView tvBodyAlarmLow = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAlarmLow == null) {
        break missingId;
      }

      id = R.id.iv_body_alarm_middle;
      ImageView ivBodyAlarmMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyAlarmMiddle == null) {
        break missingId;
      }

      id = R.id.tv_body_alarm_middle;
      TextView tvBodyAlarmMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyAlarmMiddle == null) {
        break missingId;
      }

      // The voice group differs in shape: after the container and switch come a value TextView and
      // a SeekBar, rather than icon pairs.
      id = R.id.layout_voice_sense;
      LinearLayout layoutVoiceSense = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceSense == null) {
        break missingId;
      }

      id = R.id.switch_voice_sense;
      SwitchCompat switchVoiceSense = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceSense == null) {
        break missingId;
      }

      id = R.id.layout_voice_level;
      LinearLayout layoutVoiceLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceLevel == null) {
        break missingId;
      }

      id = R.id.tv_voice_sense_value;
      TextView tvVoiceSenseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSenseValue == null) {
        break missingId;
      }

      // The field type is SeekBar, so a subclass declared in the layout also satisfies this lookup
      // and the assignment.
      id = R.id.sb_voice_sense;
      SeekBar sbVoiceSense = ViewBindings.findChildViewById(rootView, id);
      if (sbVoiceSense == null) {
        break missingId;
      }

      id = R.id.layout_pir_gap;
      LinearLayout layoutPirGap = ViewBindings.findChildViewById(rootView, id);
      if (layoutPirGap == null) {
        break missingId;
      }

      // The PIR gap repeats the voice pattern: the value label first, then its SeekBar.
      id = R.id.tv_pir_gap_value;
      TextView tvPirGapValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPirGapValue == null) {
        break missingId;
      }

      id = R.id.sb_pir_gap;
      SeekBar sbPirGap = ViewBindings.findChildViewById(rootView, id);
      if (sbPirGap == null) {
        break missingId;
      }

      // White light is a plain container-and-switch pair with no value views.
      id = R.id.layout_alarm_white;
      LinearLayout layoutAlarmWhite = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmWhite == null) {
        break missingId;
      }

      id = R.id.switch_alarm_white;
      SwitchCompat switchAlarmWhite = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarmWhite == null) {
        break missingId;
      }

      id = R.id.layout_alarm_schedule;
      LinearLayout layoutAlarmSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmSchedule == null) {
        break missingId;
      }

      // Schedule rows are looked up in the order 1, 2, 3, four ids each. For example, if row 2
      // lacks switch_time2, all of row 1 and the other views of row 2 have been found, but the
      // call still throws with switch_time2 in the message.
      id = R.id.cl_alarm_time1;
      LinearLayout clAlarmTime1 = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmTime1 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time1;
      TextView tvAlarmTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime1 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_days1;
      TextView tvAlarmDays1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmDays1 == null) {
        break missingId;
      }

      id = R.id.switch_time1;
      SwitchCompat switchTime1 = ViewBindings.findChildViewById(rootView, id);
      if (switchTime1 == null) {
        break missingId;
      }

      id = R.id.cl_alarm_time2;
      LinearLayout clAlarmTime2 = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmTime2 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time2;
      TextView tvAlarmTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime2 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_days2;
      TextView tvAlarmDays2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmDays2 == null) {
        break missingId;
      }

      id = R.id.switch_time2;
      SwitchCompat switchTime2 = ViewBindings.findChildViewById(rootView, id);
      if (switchTime2 == null) {
        break missingId;
      }

      id = R.id.cl_alarm_time3;
      LinearLayout clAlarmTime3 = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmTime3 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time3;
      TextView tvAlarmTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime3 == null) {
        break missingId;
      }

      id = R.id.tv_alarm_days3;
      TextView tvAlarmDays3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmDays3 == null) {
        break missingId;
      }

      // This is the last lookup; falling through to the return below means every id was found.
      id = R.id.switch_time3;
      SwitchCompat switchTime3 = ViewBindings.findChildViewById(rootView, id);
      if (switchTime3 == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all lookups succeed. A different root class gives a
      // ClassCastException, not the missing-view message. Passing tvAlarmDays1 before tvAlarmTime1
      // here would compile and swap the time and days labels of schedule 1.
      return new FragmentAlarmBinding((ScrollView) rootView, layoutHumanDetect, switchHumanDetect, layoutMoveSense, switchMoveSense, layoutMoveLevel, tvAlarmLevel, tvAlarmLevelTips, ivAlarmLow, tvAlarmLow, ivAlarmMiddle, tvAlarmMiddle, ivAlarmHigh, tvAlarmHigh, layoutBodySense, tvBodySenseTitle, switchBodySense, layoutBodyLevel, tvBodyAlarmLevel, tvBodyAlarmLevelTips, ivBodyAlarmLow, tvBodyAlarmLow, ivBodyAlarmMiddle, tvBodyAlarmMiddle, layoutVoiceSense, switchVoiceSense, layoutVoiceLevel, tvVoiceSenseValue, sbVoiceSense, layoutPirGap, tvPirGapValue, sbPirGap, layoutAlarmWhite, switchAlarmWhite, layoutAlarmSchedule, clAlarmTime1, tvAlarmTime1, tvAlarmDays1, switchTime1, clAlarmTime2, tvAlarmTime2, tvAlarmDays2, switchTime2, clAlarmTime3, tvAlarmTime3, tvAlarmDays3, switchTime3);
    }
    // getResourceName gives a package:type/entry name; for example, the message ends in
    // id/sb_pir_gap when that SeekBar is missing. The exception type is NullPointerException even
    // though no null reference was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
