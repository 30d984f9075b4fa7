/*
 * Holds references to the activity_debug layout's LinearLayout root, its fragment container and
 * its included head bar. inflate builds the tree from R.layout.activity_debug and hands it to
 * bind. bind looks up R.id.fragment_container and then R.id.ivArrowNetLine, stopping at the first
 * one absent. On success, bind wraps the second view in an IncludeHeadBarBinding and constructs
 * the object; otherwise it throws a NullPointerException naming the missing id.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.fragment_container.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final IncludeHeadBarBinding headBar;

  private ActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull IncludeHeadBarBinding headBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headBar = headBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Breaking out leaves id at the failed lookup, so the message below names that resource.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The head bar is the include with the R.id name ivArrowNetLine. It is reported
      // by name if missing.
      id = R.id.ivArrowNetLine;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(top);

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityDebugBinding((LinearLayout) rootView, fragmentContainer, headBar);
    }
    // getResourceName throws if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
