/*
 * Binds the photo-and-cloud layout: inflate builds it from R.layout.fragment_photo_and_cloud and
 * bind resolves five required children by id, in a fixed order, into public fields. The included
 * action bar becomes its own IncludePhotoActionBarBinding; the content container, tab strip, title
 * text and ViewPager2 are kept as plain views. A missing view ends the lookup at that point with a
 * NullPointerException carrying its resource name, so no partly filled binding is returned.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prinero.auvilink.mirelia.R;

public final class FragmentPhotoAndCloudBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludePhotoActionBarBinding actionBar;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after each of the five lookups has returned a view.
   */
  private FragmentPhotoAndCloudBinding(@NonNull LinearLayout rootView,
      @NonNull IncludePhotoActionBarBinding actionBar, @NonNull LinearLayout content,
      @NonNull TabLayout tabLayout, @NonNull TextView titleView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.content = content;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoAndCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so root is the layout's own top view;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_photo_and_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoAndCloudBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.actionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      IncludePhotoActionBarBinding binding_actionBar = IncludePhotoActionBarBinding.bind(actionBar);

      // findChildViewById searches the root's descendants, and the order of these checks decides
      // which id is reported when several are missing.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPhotoAndCloudBinding((LinearLayout) rootView, binding_actionBar, content,
          tabLayout, titleView, viewPager);
    }
    // getResourceName gives the full package:type/entry name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
