/*
 * Holds references to the activity_device_setting layout's LinearLayout root, a FrameLayout and
 * the included head bar. inflate builds the tree from R.layout.activity_device_setting and hands
 * it to bind. bind looks up R.id.fragment_container, then R.id.top, and stops at the first absent
 * view. If both exist, the R.id.top view is wrapped in an IncludeHeadBarBinding; otherwise a
 * NullPointerException names the missing id.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.fragment_container, typed as a FrameLayout.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final IncludeHeadBarBinding headBar;

  private ActivityDeviceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull IncludeHeadBarBinding headBar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.headBar = headBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out with id at that lookup; for example, a missing R.id.top is
    // reported by that name, not by fragment_container's.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(top);

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityDeviceSettingBinding((LinearLayout) rootView, frameLayout, headBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
