/*
 * Binds the add-type layout, a NestedScrollView root holding five ConstraintLayout blocks, five
 * ImageViews, a LinearLayout, a nested head-bar binding and ten TextViews. Both inflate overloads
 * feed the inflated view to bind. bind resolves twenty-two required children by resource ID in
 * declaration order and builds the binding only when all are present. The first ID that yields no
 * view ends binding with a NullPointerException naming that resource, so views later in the order
 * go unchecked.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

public final class ActivityAddTypeBinding implements ViewBinding {
  /**
   * The scroll container at the top of the layout, exposed only through getRoot; bind casts the
   * given root to this type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This field and the next four ConstraintLayout fields are the first five lookups in bind, so a
   * layout missing one of them is reported before any icon or text view is checked.
   */
  @NonNull
  public final ConstraintLayout clQrCode;

  @NonNull
  public final ConstraintLayout clNetLine;

  @NonNull
  public final ConstraintLayout clAp;

  @NonNull
  public final ConstraintLayout clVoice;

  @NonNull
  public final ConstraintLayout clBle;

  /**
   * The five ImageView fields follow in bind's order, each under its own ID; a view of another
   * class under that ID makes the assignment throw ClassCastException.
   */
  @NonNull
  public final ImageView wifiIcon;

  @NonNull
  public final ImageView wiredIcon;

  @NonNull
  public final ImageView apIcon;

  @NonNull
  public final ImageView cellularIcon;

  @NonNull
  public final ImageView bluetoothIcon;

  /**
   * A LinearLayout child found by ID like the others, separate from the scroll root.
   */
  @NonNull
  public final LinearLayout optionContainer;

  /**
   * Stored as a binding, not a view: bind finds the head-bar child and hands it to
   * IncludeHeadBarBinding.bind.
   */
  @NonNull
  public final IncludeHeadBarBinding headBar;

  /**
   * The ten TextView fields from here on are the last lookups in bind, checked in the order
   * declared.
   */
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wifiLabel;

  @NonNull
  public final TextView wiredLabel;

  @NonNull
  public final TextView apLabel;

  @NonNull
  public final TextView cellularLabel;

  @NonNull
  public final TextView bluetoothLabel;

  /**
   * Private, so a binding exists only once bind has found all twenty-two children.
   */
  private ActivityAddTypeBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clQrCode, @NonNull ConstraintLayout clNetLine,
      @NonNull ConstraintLayout clAp, @NonNull ConstraintLayout clVoice,
      @NonNull ConstraintLayout clBle, @NonNull ImageView wifiIcon,
      @NonNull ImageView wiredIcon, @NonNull ImageView apIcon, @NonNull ImageView cellularIcon,
      @NonNull ImageView bluetoothIcon, @NonNull LinearLayout optionContainer,
      @NonNull IncludeHeadBarBinding headBar, @NonNull TextView descText,
      @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull TextView footerText,
      @NonNull TextView titleText, @NonNull TextView wifiLabel, @NonNull TextView wiredLabel,
      @NonNull TextView apLabel, @NonNull TextView cellularLabel,
      @NonNull TextView bluetoothLabel) {
    this.rootView = rootView;
    this.clQrCode = clQrCode;
    this.clNetLine = clNetLine;
    this.clAp = clAp;
    this.clVoice = clVoice;
    this.clBle = clBle;
    this.wifiIcon = wifiIcon;
    this.wiredIcon = wiredIcon;
    this.apIcon = apIcon;
    this.cellularIcon = cellularIcon;
    this.bluetoothIcon = bluetoothIcon;
    this.optionContainer = optionContainer;
    this.headBar = headBar;
    this.descText = descText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.titleText = titleText;
    this.wifiLabel = wifiLabel;
    this.wiredLabel = wiredLabel;
    this.apLabel = apLabel;
    this.cellularLabel = cellularLabel;
    this.bluetoothLabel = bluetoothLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root is unattached
    // and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the NestedScrollView root itself, which bind
    // needs. A non-null parent just supplies layout params, and attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_add_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A null lookup leaves its ID in id and breaks to the code after this block; success returns
    // from inside it.
    missingId: {
      id = 2131362469;
      ConstraintLayout clQrCode = ViewBindings.findChildViewById(rootView, id);
      if (clQrCode == null) {
        break missingId;
      }

      id = 2131362473;
      ConstraintLayout clNetLine = ViewBindings.findChildViewById(rootView, id);
      if (clNetLine == null) {
        break missingId;
      }

      id = 2131362511;
      ConstraintLayout clAp = ViewBindings.findChildViewById(rootView, id);
      if (clAp == null) {
        break missingId;
      }

      id = 2131362520;
      ConstraintLayout clVoice = ViewBindings.findChildViewById(rootView, id);
      if (clVoice == null) {
        break missingId;
      }

      id = 2131362534;
      ConstraintLayout clBle = ViewBindings.findChildViewById(rootView, id);
      if (clBle == null) {
        break missingId;
      }

      id = 2131363024;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      id = 2131363025;
      ImageView wiredIcon = ViewBindings.findChildViewById(rootView, id);
      if (wiredIcon == null) {
        break missingId;
      }

      id = 2131363032;
      ImageView apIcon = ViewBindings.findChildViewById(rootView, id);
      if (apIcon == null) {
        break missingId;
      }

      id = 2131363034;
      ImageView cellularIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellularIcon == null) {
        break missingId;
      }

      id = 2131363038;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = 2131364103;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = 2131364893;
      View headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }
      // The head bar is wrapped right after it is found, before the text views are checked; the
      // nested bind resolves its own children.
      IncludeHeadBarBinding binding_headBar = IncludeHeadBarBinding.bind(headBar);

      id = 2131364963;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = 2131364964;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131364970;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131364971;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131365109;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365110;
      TextView wifiLabel = ViewBindings.findChildViewById(rootView, id);
      if (wifiLabel == null) {
        break missingId;
      }

      id = 2131365133;
      TextView wiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (wiredLabel == null) {
        break missingId;
      }

      id = 2131365134;
      TextView apLabel = ViewBindings.findChildViewById(rootView, id);
      if (apLabel == null) {
        break missingId;
      }

      id = 2131365207;
      TextView cellularLabel = ViewBindings.findChildViewById(rootView, id);
      if (cellularLabel == null) {
        break missingId;
      }

      id = 2131365209;
      TextView bluetoothLabel = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the cast requires the given
      // root to be a NestedScrollView.
      return new ActivityAddTypeBinding((NestedScrollView) rootView, clQrCode, clNetLine,
          clAp, clVoice, clBle, wifiIcon, wiredIcon, apIcon, cellularIcon,
          bluetoothIcon, optionContainer, binding_headBar, descText, subtitleText, hintText,
          footerText, titleText, wifiLabel, wiredLabel, apLabel, cellularLabel, bluetoothLabel);
    }
    // getResourceName resolves the failing ID to a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
