/*
 * Binds the views of one inflated device_setting layout to final fields in one pass: inflate
 * builds the layout, bind casts its root, and the constructor looks up each child by id. Every
 * lookup goes through find, which throws with the resource name when an id is absent, so a binding
 * either holds all its views or is never created. The root must be a ScrollView, or bind fails
 * with a ClassCastException.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * The views of the device settings list (layout device_setting) that DeviceSettingFragment reads.
 */
public final class DeviceSettingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; every other field is a view found below it.
   */
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final ImageView ivDeviceIcon;
  @NonNull
  public final TextView tvDeviceName;
  @NonNull
  public final ImageView ivRedact;
  @NonNull
  public final ConstraintLayout clBaseInfo;
  @NonNull
  public final ConstraintLayout clCallSet;
  @NonNull
  public final ConstraintLayout clPauseScreen;
  @NonNull
  public final ConstraintLayout clTransfer;
  @NonNull
  public final ConstraintLayout clFrame;
  @NonNull
  public final ConstraintLayout cl4g;
  @NonNull
  public final ConstraintLayout clTime;
  @NonNull
  public final TextView tvTime;
  @NonNull
  public final ConstraintLayout clRecord;
  @NonNull
  public final ConstraintLayout clIndicator;
  @NonNull
  public final Switch switchLed;
  @NonNull
  public final LinearLayout llCloud;
  @NonNull
  public final TextView tvCloudStatus;
  @NonNull
  public final ConstraintLayout clMyCloud;
  @NonNull
  public final Switch switchCloudUpload;
  @NonNull
  public final ConstraintLayout clCloudDuration;
  @NonNull
  public final TextView tvCloudDuration;
  @NonNull
  public final LinearLayout llIntelli;
  @NonNull
  public final ConstraintLayout clIntelliAlarm;
  @NonNull
  public final ConstraintLayout clIntelliTrack;
  @NonNull
  public final Switch switchIntelliTrack;
  @NonNull
  public final Switch switchIntelliTrack2;
  @NonNull
  public final Switch switchLinkage;
  @NonNull
  public final Switch switchRadar;
  @NonNull
  public final LinearLayout llAlarm;
  @NonNull
  public final ConstraintLayout clAlarmType;
  @NonNull
  public final ConstraintLayout clAlarmSetting;
  @NonNull
  public final LinearLayout llLight;
  @NonNull
  public final ConstraintLayout clLed;
  @NonNull
  public final ConstraintLayout clInfraredLight;
  @NonNull
  public final ConstraintLayout clWhiteLight;
  @NonNull
  public final ConstraintLayout clNightMode;
  @NonNull
  public final ConstraintLayout clLightSwitch;
  @NonNull
  public final Switch switchLightSwitch;
  @NonNull
  public final LinearLayout llNetwork;
  @NonNull
  public final ConstraintLayout clNetSet;
  @NonNull
  public final ConstraintLayout clWifi;
  @NonNull
  public final TextView tvWifiName;
  @NonNull
  public final ConstraintLayout clEthernet;
  @NonNull
  public final ConstraintLayout clFirmwareUpdate;
  @NonNull
  public final TextView tvFirmwareState;
  @NonNull
  public final ConstraintLayout clHelpSet;
  @NonNull
  public final TextView tvDeleteDevice;

  /**
   * Assigns the fields in declaration order; the first missing id throws, so the later fields stay
   * unassigned and no object is returned.
   */
  private DeviceSettingBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    ivDeviceIcon = find(rootView, R.id.iv_device_icon);
    tvDeviceName = find(rootView, R.id.tv_device_name);
    ivRedact = find(rootView, R.id.iv_redact);
    clBaseInfo = find(rootView, R.id.cl_base_info);
    clCallSet = find(rootView, R.id.cl_call_set);
    clPauseScreen = find(rootView, R.id.cl_pause_screen);
    clTransfer = find(rootView, R.id.cl_transfer);
    clFrame = find(rootView, R.id.cl_frame);
    cl4g = find(rootView, R.id.cl4g);
    clTime = find(rootView, R.id.cl_time);
    tvTime = find(rootView, R.id.tv_time);
    clRecord = find(rootView, R.id.cl_record);
    clIndicator = find(rootView, R.id.cl_indicator);
    switchLed = find(rootView, R.id.switch_led);
    llCloud = find(rootView, R.id.ll_cloud);
    tvCloudStatus = find(rootView, R.id.tv_cloud_status);
    clMyCloud = find(rootView, R.id.cl_my_cloud);
    switchCloudUpload = find(rootView, R.id.switch_cloud_upload);
    clCloudDuration = find(rootView, R.id.cl_cloud_duration);
    tvCloudDuration = find(rootView, R.id.tv_cloud_duration);
    llIntelli = find(rootView, R.id.ll_intelli);
    clIntelliAlarm = find(rootView, R.id.cl_intelli_alarm);
    clIntelliTrack = find(rootView, R.id.cl_intelli_track);
    switchIntelliTrack = find(rootView, R.id.switch_intelli_track);
    switchIntelliTrack2 = find(rootView, R.id.switch_intelli_track2);
    switchLinkage = find(rootView, R.id.switch_linkage);
    switchRadar = find(rootView, R.id.switch_radar);
    llAlarm = find(rootView, R.id.ll_alarm);
    clAlarmType = find(rootView, R.id.cl_alarm_type);
    clAlarmSetting = find(rootView, R.id.cl_alarm_setting);
    llLight = find(rootView, R.id.ll_light);
    clLed = find(rootView, R.id.cl_led);
    clInfraredLight = find(rootView, R.id.cl_infrared_light);
    clWhiteLight = find(rootView, R.id.cl_white_light);
    clNightMode = find(rootView, R.id.cl_night_mode);
    clLightSwitch = find(rootView, R.id.cl_light_switch);
    switchLightSwitch = find(rootView, R.id.switch_light_switch);
    llNetwork = find(rootView, R.id.ll_network);
    clNetSet = find(rootView, R.id.cl_net_set);
    clWifi = find(rootView, R.id.cl_wifi);
    tvWifiName = find(rootView, R.id.tv_wifi_name);
    clEthernet = find(rootView, R.id.cl_ethernet);
    clFirmwareUpdate = find(rootView, R.id.cl_firmware_update);
    tvFirmwareState = find(rootView, R.id.tv_firmware_state);
    clHelpSet = find(rootView, R.id.cl_help_set);
    tvDeleteDevice = find(rootView, R.id.tv_delete_device);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout params from it, while attachToRoot false
    // keeps the root detached until the addView below.
    View root = inflater.inflate(R.layout.device_setting, parent, false);
    // parent may be null only when attachToParent is false, since addView on null would throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from device_setting, for example by a fragment; a root of
   * another class fails the cast.
   */
  @NonNull
  public static DeviceSettingBinding bind(@NonNull View rootView) {
    return new DeviceSettingBinding((ScrollView) rootView);
  }

  /**
   * The unchecked generic return lets each assignment pick its view class, so an id bound to a
   * different class fails with a ClassCastException at the assignment in the constructor, not in
   * this method.
   */
  private static <T extends View> T find(View rootView, int id) {
    // findChildViewById looks among the root's children and their descendants, so a matching id
    // outside this layout is never returned.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the id into its package:id/name form, so the message names the
      // missing view, for example id/tv_time.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
