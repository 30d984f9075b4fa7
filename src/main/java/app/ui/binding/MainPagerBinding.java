/*
 * Binds a FrameLayout-rooted screen holding a container, a bottom navigation bar, a ViewPager2 and
 * an included section exposed through DeviceSheetBinding. inflate builds the tree from a fixed
 * layout resource and defers to bind. bind checks for the included section first and binds it,
 * then looks up the remaining three views, throwing a NullPointerException with the resource name
 * of the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainPagerBinding implements ViewBinding {
  private final @NonNull FrameLayout rootView;

  public final @NonNull DeviceSheetBinding includedLayout;

  public final @NonNull ConstraintLayout amPagerContainer;

  public final @NonNull BottomNavigationView bottomNavigation;

  public final @NonNull ViewPager2 viewPager;

  private MainPagerBinding(@NonNull FrameLayout rootView,
      @NonNull DeviceSheetBinding includedLayout, @NonNull ConstraintLayout amPagerContainer,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.amPagerContainer = amPagerContainer;
    this.bottomNavigation = bottomNavigation;
    this.viewPager = viewPager;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  public static @NonNull MainPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362349;
      // Only the presence of the included root is checked here; its own children are left to
      // DeviceSheetBinding.bind on the next line, and anything that call throws propagates
      // unchanged.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own DeviceSheetBinding, so the field exposes
      // that binding rather than a bare View.
      DeviceSheetBinding binding_includedLayout = DeviceSheetBinding.bind(includedLayout);

      id = 2131362572;
      ConstraintLayout amPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (amPagerContainer == null) {
        break missingId;
      }

      id = 2131363804;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = 2131364976;
      // ViewPager2 is looked up last, so when both it and bottomNavigation are absent the message
      // names bottomNavigation.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup succeeds, so a root of another
      // class is reported by ClassCastException, and only when all children are present.
      return new MainPagerBinding((FrameLayout) rootView, binding_includedLayout,
          amPagerContainer, bottomNavigation, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull MainPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  public static @NonNull MainPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    view = inflater.inflate(2131558475, parent, false);
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
