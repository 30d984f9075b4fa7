/*
 * Gives typed access to an incoming-call prompt layout: an avatar, a title, reject and accept
 * image buttons inside a RelativeLayout, and two caller text views. inflate builds the tree
 * detached, attaches it only when asked and passes the root to bind. bind finds each child by ID
 * in declaration order and throws a NullPointerException naming the first resource it cannot find,
 * so a returned instance always has every field set. The root must be a ConstraintLayout for the
 * final cast to succeed.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVideoCallNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton rejectButton;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final TextView callerNameText;

  @NonNull
  public final TextView callerInfoText;

  private FragmentVideoCallNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImage, @NonNull TextView titleText,
      @NonNull ImageButton rejectButton, @NonNull ImageButton acceptButton,
      @NonNull RelativeLayout actionLayout, @NonNull TextView callerNameText,
      @NonNull TextView callerInfoText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.rejectButton = rejectButton;
    this.acceptButton = acceptButton;
    this.actionLayout = actionLayout;
    this.callerNameText = callerNameText;
    this.callerInfoText = callerInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCallNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params while
    // keeping it out of the tree until the attach step below.
    View root = inflater.inflate(2131558790, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCallNotifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path; id is reassigned before each
    // lookup so it names whichever one broke out.
    missingId: {
      id = 2131362328;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362329;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362937;
      // The reject and accept buttons use neighbouring IDs but are looked up separately, so either
      // one missing raises its own error.
      ImageButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = 2131362938;
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = 2131364603;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131365065;
      TextView callerNameText = ViewBindings.findChildViewById(rootView, id);
      if (callerNameText == null) {
        break missingId;
      }

      id = 2131365179;
      TextView callerInfoText = ViewBindings.findChildViewById(rootView, id);
      if (callerInfoText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views; the root cast is the last
      // point where binding can fail.
      return new FragmentVideoCallNotifyBinding((ConstraintLayout) rootView, avatarImage, titleText,
          rejectButton, acceptButton, actionLayout, callerNameText, callerInfoText);
    }
    // id holds the ID of the failed lookup; getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
