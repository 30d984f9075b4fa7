/*
 * Inflates the add-internet layout and hands the result to bind, which looks up ten required child
 * views by resource ID and stores them in final public fields, wrapping one of them in a nested
 * guide binding. Both inflate overloads end in bind, so a layout missing a required view fails the
 * same way whether it was inflated here or passed in from elsewhere. The first missing view stops
 * binding with a NullPointerException naming its resource. getRoot returns the LinearLayout that
 * bind was given.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityAddInternetBinding implements ViewBinding {
  /**
   * The top view of the layout, reached only through getRoot; bind casts the given root to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final EditText ssidInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView wifiIcon;

  /**
   * A binding object, not a view: bind passes the found child view to
   * LayoutAddCameraGuideSearchBinding.bind and stores what that returns.
   */
  @NonNull
  public final LayoutAddCameraGuideSearchBinding guideLayout;

  @NonNull
  public final View actionBar;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nextText;

  /**
   * Private, so instances exist only after bind has found every required view.
   */
  private ActivityAddInternetBinding(@NonNull LinearLayout rootView, @NonNull View statusBar,
      @NonNull ConstraintLayout searchLayout, @NonNull EditText ssidInput,
      @NonNull EditText passwordInput, @NonNull ImageView wifiIcon,
      @NonNull LayoutAddCameraGuideSearchBinding guideLayout, @NonNull View actionBar,
      @NonNull View divider, @NonNull TextView titleText, @NonNull TextView nextText) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.searchLayout = searchLayout;
    this.ssidInput = ssidInput;
    this.passwordInput = passwordInput;
    this.wifiIcon = wifiIcon;
    this.guideLayout = guideLayout;
    this.actionBar = actionBar;
    this.divider = divider;
    this.titleText = titleText;
    this.nextText = nextText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, which
    // is what bind needs. A given parent still supplies layout params, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_add_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddInternetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's ID;
    // reaching the return inside means all ten lookups succeeded.
    missingId: {
      id = 2131362332;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = 2131362506;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = 2131362726;
      EditText ssidInput = ViewBindings.findChildViewById(rootView, id);
      if (ssidInput == null) {
        break missingId;
      }

      id = 2131362727;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131363085;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      id = 2131364110;
      View guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }
      // The guide view is wrapped rather than stored, so the nested class's bind resolves its own
      // children.
      LayoutAddCameraGuideSearchBinding binding_guideLayout = LayoutAddCameraGuideSearchBinding.bind(guideLayout);

      id = 2131364765;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = 2131364766;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131364968;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365204;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityAddInternetBinding((LinearLayout) rootView, statusBar, searchLayout,
          ssidInput, passwordInput, wifiIcon, binding_guideLayout, actionBar, divider, titleText,
          nextText);
    }
    // getResourceName turns the failing ID into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
