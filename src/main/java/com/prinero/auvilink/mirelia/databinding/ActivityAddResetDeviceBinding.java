/*
 * Binds the reset-device activity layout, which is made of four included sections, each wrapped in
 * its own nested binding class. Inflation goes through bind, which finds each section by resource
 * ID, passes the found view to that section's binding class, and keeps only the nested bindings. A
 * section missing from the layout stops binding with a NullPointerException naming its resource.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityAddResetDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding rather than a view; this field and the next three each come from passing a
   * found child to that type's bind.
   */
  @NonNull
  public final ChildAddReadyBinding firstSection;

  @NonNull
  public final ChildResetCameraBinding secondSection;

  @NonNull
  public final ChildStartCameraBinding thirdSection;

  @NonNull
  public final IncludeHeadBarBinding headBar;

  private ActivityAddResetDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ChildAddReadyBinding firstSection,
      @NonNull ChildResetCameraBinding secondSection,
      @NonNull ChildStartCameraBinding thirdSection,
      @NonNull IncludeHeadBarBinding headBar) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.headBar = headBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddResetDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddResetDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; the parent, if given, is
    // added to separately and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_reset_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddResetDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null one breaks out with its ID left in id, so
    // only that view is reported.
    missingId: {
      id = 2131361883;
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      ChildAddReadyBinding binding_addReadyChild = ChildAddReadyBinding.bind(firstSection);

      id = 2131364579;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      ChildResetCameraBinding binding_resetCameraChild = ChildResetCameraBinding.bind(secondSection);

      id = 2131364794;
      View thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }
      ChildStartCameraBinding binding_startCameraChild = ChildStartCameraBinding.bind(thirdSection);

      id = 2131364892;
      View headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }
      IncludeHeadBarBinding binding_headBar = IncludeHeadBarBinding.bind(headBar);

      // All four sections were found; the root must be a LinearLayout or the cast throws.
      return new ActivityAddResetDeviceBinding((LinearLayout) rootView, binding_addReadyChild,
          binding_resetCameraChild, binding_startCameraChild, binding_headBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
