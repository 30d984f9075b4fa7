/*
 * Gives typed access to the views of the settings_panel layout, either by inflating that layout or
 * by wrapping an existing tree. inflate builds the tree without attaching it, adds it to the
 * parent only if asked, and then hands it to bind, so both paths end in the same lookup. bind
 * resolves thirty-seven required children by id in a fixed order and passes them to the private
 * constructor. If any id is absent, it throws a NullPointerException naming the first one it
 * missed. Instances keep the root LinearLayout and return it from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

/**
 * Every public field is final and set once by the constructor, so the binding reflects the tree at
 * bind time; a child view replaced later leaves its field pointing at the old view.
 */
public final class SettingsPanelBinding implements ViewBinding {
  /**
   * The view passed to bind, kept under its LinearLayout type; it is not one of the looked-up
   * children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven row containers, layoutRow1 to layoutRow7, each resolved from its own id and
   * required to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutRow1;

  @NonNull
  public final ConstraintLayout layoutRow2;

  @NonNull
  public final ConstraintLayout layoutRow3;

  @NonNull
  public final ConstraintLayout layoutRow4;

  @NonNull
  public final ConstraintLayout layoutRow5;

  @NonNull
  public final ConstraintLayout layoutRow6;

  @NonNull
  public final ConstraintLayout layoutRow7;

  @NonNull
  public final ImageView panelBrightIv;

  @NonNull
  public final ImageView panelRotateIv;

  @NonNull
  public final ImageView panelSoundIv;

  /**
   * This field and the six after it are typed as plain View, so bind accepts any view class under
   * those ids; only the id has to be present.
   */
  @NonNull
  public final View setDateLine;

  @NonNull
  public final View setDeviceNameLin;

  @NonNull
  public final View setIrLine;

  @NonNull
  public final View setNsLine;

  @NonNull
  public final View setRotateLin1;

  @NonNull
  public final View setRotateLin2;

  @NonNull
  public final View setSdLine;

  /**
   * Looked up by id beneath the root like the other children, rather than taken from rootView, so
   * it is a separate view from the root.
   */
  @NonNull
  public final LinearLayout settingsPanelView;

  @NonNull
  public final SeekBar settingsSeekBarBrightness;

  @NonNull
  public final SeekBar settingsSeekBarRotate;

  @NonNull
  public final SeekBar settingsSeekBarVolume;

  /**
   * bind only requires this ToggleButton to exist; it neither reads nor sets its checked state.
   */
  @NonNull
  public final ToggleButton settingsToggleTimestampSet;

  /**
   * Fifteen TextView fields start here; several come as a base field plus a matching Title field,
   * as for device name, flash, mlight angle and both mlight luminance entries.
   */
  @NonNull
  public final TextView tvPanelAlarm;

  @NonNull
  public final TextView tvPanelAlarmName;

  @NonNull
  public final TextView tvPanelBrightTitle;

  @NonNull
  public final TextView tvPanelDaySet;

  @NonNull
  public final TextView tvPanelDeviceName;

  @NonNull
  public final TextView tvPanelDeviceNameTitle;

  @NonNull
  public final TextView tvPanelFlash;

  @NonNull
  public final TextView tvPanelFlashTitle;

  @NonNull
  public final TextView tvPanelMlightAngle;

  @NonNull
  public final TextView tvPanelMlightAngleTitle;

  @NonNull
  public final TextView tvPanelMlightLuminance1;

  @NonNull
  public final TextView tvPanelMlightLuminance1Title;

  @NonNull
  public final TextView tvPanelMlightLuminance2;

  @NonNull
  public final TextView tvPanelMlightLuminance2Title;

  @NonNull
  public final TextView tvPanelNightVision;

  /**
   * Parameters run in the same alphabetical order as the fields, and bind passes its locals in
   * that order; because many share a type, swapping two same-typed arguments would still compile
   * and would bind the wrong views.
   */
  private SettingsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutRow1, @NonNull ConstraintLayout layoutRow2,
      @NonNull ConstraintLayout layoutRow3, @NonNull ConstraintLayout layoutRow4,
      @NonNull ConstraintLayout layoutRow5, @NonNull ConstraintLayout layoutRow6,
      @NonNull ConstraintLayout layoutRow7, @NonNull ImageView panelBrightIv,
      @NonNull ImageView panelRotateIv, @NonNull ImageView panelSoundIv,
      @NonNull View setDateLine, @NonNull View setDeviceNameLin, @NonNull View setIrLine,
      @NonNull View setNsLine, @NonNull View setRotateLin1, @NonNull View setRotateLin2,
      @NonNull View setSdLine, @NonNull LinearLayout settingsPanelView,
      @NonNull SeekBar settingsSeekBarBrightness, @NonNull SeekBar settingsSeekBarRotate,
      @NonNull SeekBar settingsSeekBarVolume, @NonNull ToggleButton settingsToggleTimestampSet,
      @NonNull TextView tvPanelAlarm, @NonNull TextView tvPanelAlarmName,
      @NonNull TextView tvPanelBrightTitle, @NonNull TextView tvPanelDaySet,
      @NonNull TextView tvPanelDeviceName, @NonNull TextView tvPanelDeviceNameTitle,
      @NonNull TextView tvPanelFlash, @NonNull TextView tvPanelFlashTitle,
      @NonNull TextView tvPanelMlightAngle, @NonNull TextView tvPanelMlightAngleTitle,
      @NonNull TextView tvPanelMlightLuminance1, @NonNull TextView tvPanelMlightLuminance1Title,
      @NonNull TextView tvPanelMlightLuminance2, @NonNull TextView tvPanelMlightLuminance2Title,
      @NonNull TextView tvPanelNightVision) {
    this.rootView = rootView;
    this.layoutRow1 = layoutRow1;
    this.layoutRow2 = layoutRow2;
    this.layoutRow3 = layoutRow3;
    this.layoutRow4 = layoutRow4;
    this.layoutRow5 = layoutRow5;
    this.layoutRow6 = layoutRow6;
    this.layoutRow7 = layoutRow7;
    this.panelBrightIv = panelBrightIv;
    this.panelRotateIv = panelRotateIv;
    this.panelSoundIv = panelSoundIv;
    this.setDateLine = setDateLine;
    this.setDeviceNameLin = setDeviceNameLin;
    this.setIrLine = setIrLine;
    this.setNsLine = setNsLine;
    this.setRotateLin1 = setRotateLin1;
    this.setRotateLin2 = setRotateLin2;
    this.setSdLine = setSdLine;
    this.settingsPanelView = settingsPanelView;
    this.settingsSeekBarBrightness = settingsSeekBarBrightness;
    this.settingsSeekBarRotate = settingsSeekBarRotate;
    this.settingsSeekBarVolume = settingsSeekBarVolume;
    this.settingsToggleTimestampSet = settingsToggleTimestampSet;
    this.tvPanelAlarm = tvPanelAlarm;
    this.tvPanelAlarmName = tvPanelAlarmName;
    this.tvPanelBrightTitle = tvPanelBrightTitle;
    this.tvPanelDaySet = tvPanelDaySet;
    this.tvPanelDeviceName = tvPanelDeviceName;
    this.tvPanelDeviceNameTitle = tvPanelDeviceNameTitle;
    this.tvPanelFlash = tvPanelFlash;
    this.tvPanelFlashTitle = tvPanelFlashTitle;
    this.tvPanelMlightAngle = tvPanelMlightAngle;
    this.tvPanelMlightAngleTitle = tvPanelMlightAngleTitle;
    this.tvPanelMlightLuminance1 = tvPanelMlightLuminance1;
    this.tvPanelMlightLuminance1Title = tvPanelMlightLuminance1Title;
    this.tvPanelMlightLuminance2 = tvPanelMlightLuminance2;
    this.tvPanelMlightLuminance2Title = tvPanelMlightLuminance2Title;
    this.tvPanelNightVision = tvPanelNightVision;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout, the same view that inflate adds to the parent when asked.
    return rootView;
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; parent is still passed so the root gets layout params generated from it.
    View root = inflater.inflate(R.layout.settings_panel, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; adding happens before bind, so a missing child throws after the view is already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labeled block gives every failed check a single exit: break jumps past the return to the
    // throw, with id left at the id that just failed.
    missingId: {
      // The row containers are checked first, so a tree missing most of these views reports
      // layout_row1 rather than a later id.
      id = R.id.layout_row1;
      // Each typed lookup relies on the generic return of findChildViewById, so a view of the
      // wrong class under an id throws ClassCastException at the assignment instead of taking the
      // missing-id path.
      ConstraintLayout layoutRow1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow1 == null) {
        break missingId;
      }

      id = R.id.layout_row2;
      ConstraintLayout layoutRow2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow2 == null) {
        break missingId;
      }

      id = R.id.layout_row3;
      ConstraintLayout layoutRow3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow3 == null) {
        break missingId;
      }

      id = R.id.layout_row4;
      ConstraintLayout layoutRow4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow4 == null) {
        break missingId;
      }

      id = R.id.layout_row5;
      ConstraintLayout layoutRow5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow5 == null) {
        break missingId;
      }

      id = R.id.layout_row6;
      ConstraintLayout layoutRow6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow6 == null) {
        break missingId;
      }

      id = R.id.layout_row7;
      ConstraintLayout layoutRow7 = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow7 == null) {
        break missingId;
      }

      id = R.id.panel_bright_iv;
      ImageView panelBrightIv = ViewBindings.findChildViewById(rootView, id);
      if (panelBrightIv == null) {
        break missingId;
      }

      id = R.id.panel_rotate_iv;
      ImageView panelRotateIv = ViewBindings.findChildViewById(rootView, id);
      if (panelRotateIv == null) {
        break missingId;
      }

      id = R.id.panel_sound_iv;
      ImageView panelSoundIv = ViewBindings.findChildViewById(rootView, id);
      if (panelSoundIv == null) {
        break missingId;
      }

      id = R.id.set_date_line;
      View setDateLine = ViewBindings.findChildViewById(rootView, id);
      if (setDateLine == null) {
        break missingId;
      }

      id = R.id.set_device_name_lin;
      View setDeviceNameLin = ViewBindings.findChildViewById(rootView, id);
      if (setDeviceNameLin == null) {
        break missingId;
      }

      id = R.id.set_ir_line;
      View setIrLine = ViewBindings.findChildViewById(rootView, id);
      if (setIrLine == null) {
        break missingId;
      }

      id = R.id.set_ns_line;
      View setNsLine = ViewBindings.findChildViewById(rootView, id);
      if (setNsLine == null) {
        break missingId;
      }

      id = R.id.set_rotate_lin1;
      View setRotateLin1 = ViewBindings.findChildViewById(rootView, id);
      if (setRotateLin1 == null) {
        break missingId;
      }

      id = R.id.set_rotate_lin2;
      View setRotateLin2 = ViewBindings.findChildViewById(rootView, id);
      if (setRotateLin2 == null) {
        break missingId;
      }

      id = R.id.set_sd_line;
      View setSdLine = ViewBindings.findChildViewById(rootView, id);
      if (setSdLine == null) {
        break missingId;
      }

      // Example: if all seven rows, three icons and seven line views are found but
      // settings_panel_view is not, id holds R.id.settings_panel_view when the break runs, and the
      // message carries that id's resource name.
      id = R.id.settings_panel_view;
      LinearLayout settingsPanelView = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanelView == null) {
        break missingId;
      }

      id = R.id.settings_seek_bar_brightness;
      SeekBar settingsSeekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarBrightness == null) {
        break missingId;
      }

      id = R.id.settings_seek_bar_rotate;
      SeekBar settingsSeekBarRotate = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarRotate == null) {
        break missingId;
      }

      id = R.id.settings_seek_bar_volume;
      SeekBar settingsSeekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeekBarVolume == null) {
        break missingId;
      }

      id = R.id.settings_toggle_timestamp_set;
      ToggleButton settingsToggleTimestampSet = ViewBindings.findChildViewById(rootView, id);
      if (settingsToggleTimestampSet == null) {
        break missingId;
      }

      id = R.id.tv_panel_alarm;
      TextView tvPanelAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelAlarm == null) {
        break missingId;
      }

      id = R.id.tv_panel_alarm_name;
      TextView tvPanelAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelAlarmName == null) {
        break missingId;
      }

      id = R.id.tv_panel_bright_title;
      TextView tvPanelBrightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelBrightTitle == null) {
        break missingId;
      }

      id = R.id.tv_panel_day_set;
      TextView tvPanelDaySet = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDaySet == null) {
        break missingId;
      }

      id = R.id.tv_panel_device_name;
      TextView tvPanelDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_panel_device_name_title;
      TextView tvPanelDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_panel_flash;
      TextView tvPanelFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelFlash == null) {
        break missingId;
      }

      id = R.id.tv_panel_flash_title;
      TextView tvPanelFlashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelFlashTitle == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_angle;
      TextView tvPanelMlightAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightAngle == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_angle_title;
      TextView tvPanelMlightAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightAngleTitle == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_luminance_1;
      TextView tvPanelMlightLuminance1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightLuminance1 == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_luminance_1_title;
      TextView tvPanelMlightLuminance1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightLuminance1Title == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_luminance_2;
      TextView tvPanelMlightLuminance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightLuminance2 == null) {
        break missingId;
      }

      id = R.id.tv_panel_mlight_luminance_2_title;
      TextView tvPanelMlightLuminance2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelMlightLuminance2Title == null) {
        break missingId;
      }

      // This is the last lookup; the order of lookups only matters for which id the exception
      // reports when several are missing, and the earliest one in the sequence wins.
      id = R.id.tv_panel_night_vision;
      TextView tvPanelNightVision = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelNightVision == null) {
        break missingId;
      }

      // Reached only after all thirty-seven lookups succeed; this cast is the only check of the
      // root's own type, so a root that is not a LinearLayout fails here with ClassCastException
      // rather than the missing-view message.
      return new SettingsPanelBinding((LinearLayout) rootView, layoutRow1, layoutRow2, layoutRow3,
          layoutRow4, layoutRow5, layoutRow6, layoutRow7, panelBrightIv, panelRotateIv,
          panelSoundIv, setDateLine, setDeviceNameLin, setIrLine, setNsLine, setRotateLin1,
          setRotateLin2, setSdLine, settingsPanelView, settingsSeekBarBrightness,
          settingsSeekBarRotate, settingsSeekBarVolume, settingsToggleTimestampSet, tvPanelAlarm,
          tvPanelAlarmName, tvPanelBrightTitle, tvPanelDaySet, tvPanelDeviceName,
          tvPanelDeviceNameTitle, tvPanelFlash, tvPanelFlashTitle, tvPanelMlightAngle,
          tvPanelMlightAngleTitle, tvPanelMlightLuminance1, tvPanelMlightLuminance1Title,
          tvPanelMlightLuminance2, tvPanelMlightLuminance2Title, tvPanelNightVision);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
