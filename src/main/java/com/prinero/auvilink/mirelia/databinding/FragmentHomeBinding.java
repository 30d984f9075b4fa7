/*
 * Binds the home layout to typed references: inflate builds the view tree from
 * R.layout.fragment_home, and bind looks up four required children by id, wrapping the two
 * included layouts in their own bindings. The root must be a LinearLayout. When any required view
 * is absent, bind stops at the first one and throws a NullPointerException naming its resource, so
 * a caller gets either a complete binding or none.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeHomeActionBarBinding actionBar;

  @NonNull
  public final LayoutDevicesListEmptyBinding devicesListEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  /**
   * Private so every instance comes from bind, after each required view has been found.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHomeActionBarBinding actionBar,
      @NonNull LayoutDevicesListEmptyBinding devicesListEmpty,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.devicesListEmpty = devicesListEmpty;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root itself rather
    // than the parent; when attaching is asked for, parent must not be null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.actionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The included layout gets its own binding, whose bind checks that layout's children in
      // turn.
      IncludeHomeActionBarBinding binding_actionBar = IncludeHomeActionBarBinding.bind(actionBar);

      id = R.id.deviceslist_empty;
      View devicesListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (devicesListEmpty == null) {
        break missingId;
      }
      LayoutDevicesListEmptyBinding binding_devicesListEmpty = LayoutDevicesListEmptyBinding.bind(devicesListEmpty);

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type fails here with a
      // ClassCastException.
      return new FragmentHomeBinding((LinearLayout) rootView, binding_actionBar,
          binding_devicesListEmpty, swipeRefresh, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
