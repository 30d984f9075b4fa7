/*
 * Gives typed access to a video call screen: a camera PreviewView, a row of control icons, status
 * texts, a TouchView, a spacer, and a nested buffering-progress binding. inflate builds the tree
 * detached, attaches it only when asked, then calls bind. bind resolves each view by ID in
 * declaration order, wraps the included progress layout in its own binding, and throws a
 * NullPointerException naming the first missing resource. contentLayout is not a separate child:
 * it is the root itself, so it and getRoot return the same object.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;

public final class FragmentVideoCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView previewView;

  /**
   * Same object as rootView, since bind assigns it from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ImageView snapshotIcon;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final ImageView zoomInIcon;

  @NonNull
  public final ImageView zoomOutIcon;

  /**
   * Nested binding for the included progress layout; it is built from the included root, so its
   * getRoot is that child view.
   */
  @NonNull
  public final IncludeBufferingProgressBinding bufferingProgress;

  @NonNull
  public final TouchView touchView;

  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView signalText;

  private FragmentVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView previewView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameLayout, @NonNull ImageView speakerIcon,
      @NonNull ImageView cameraIcon, @NonNull ImageView micIcon, @NonNull ImageView snapshotIcon,
      @NonNull ImageView recordIcon, @NonNull ImageView zoomInIcon, @NonNull ImageView zoomOutIcon,
      @NonNull IncludeBufferingProgressBinding bufferingProgress, @NonNull TouchView touchView,
      @NonNull View spacerView, @NonNull TextView nameText, @NonNull TextView statusText,
      @NonNull TextView timeText, @NonNull TextView signalText) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.speakerIcon = speakerIcon;
    this.cameraIcon = cameraIcon;
    this.micIcon = micIcon;
    this.snapshotIcon = snapshotIcon;
    this.recordIcon = recordIcon;
    this.zoomInIcon = zoomInIcon;
    this.zoomOutIcon = zoomOutIcon;
    this.bufferingProgress = bufferingProgress;
    this.touchView = touchView;
    this.spacerView = spacerView;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.signalText = signalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so bind always receives the layout's own root,
    // which it casts to ConstraintLayout.
    View root = inflater.inflate(2131558789, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCallBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves this block early with id naming that lookup, which skips all later
    // lookups and the constructor.
    missingId: {
      id = 2131362406;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it can never be missing; a root that is not a
      // ConstraintLayout throws ClassCastException here before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362655;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131363047;
      ImageView speakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakerIcon == null) {
        break missingId;
      }

      id = 2131363076;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = 2131363081;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = 2131363091;
      ImageView snapshotIcon = ViewBindings.findChildViewById(rootView, id);
      if (snapshotIcon == null) {
        break missingId;
      }

      id = 2131363099;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = 2131363100;
      ImageView zoomInIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoomInIcon == null) {
        break missingId;
      }

      id = 2131363101;
      ImageView zoomOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutIcon == null) {
        break missingId;
      }

      id = 2131364300;
      // The include is found as a plain View by the ID placed on the include tag, and that view is
      // the root of the included layout.
      View bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }
      // The nested bind casts its argument to LinearLayout, so the included layout must keep a
      // LinearLayout root or binding fails here.
      IncludeBufferingProgressBinding bindingBufferingProgress = IncludeBufferingProgressBinding.bind(bufferingProgress);

      id = 2131364536;
      TouchView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = 2131364899;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = 2131364984;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131365093;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131365158;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131365197;
      TextView signalText = ViewBindings.findChildViewById(rootView, id);
      if (signalText == null) {
        break missingId;
      }

      // Every argument is non-null at this point because each lookup above either succeeded or
      // broke out of the block.
      return new FragmentVideoCallBinding((ConstraintLayout) rootView, previewView, contentLayout,
          frameLayout, speakerIcon, cameraIcon, micIcon, snapshotIcon, recordIcon, zoomInIcon,
          zoomOutIcon, bindingBufferingProgress, touchView, spacerView, nameText, statusText,
          timeText, signalText);
    }
    // Reached only through a break; id still holds the resource whose lookup returned null, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
