/*
 * Binds one inflated layout with a LinearLayout root that holds a barrier, a container, two
 * editable text inputs, an image, two dividers and six text views. inflate builds the tree from
 * the layout resource and hands it to bind, which finds each view in a fixed order and builds the
 * binding only when all are present. The first missing view ends bind with an exception naming its
 * resource, so callers never receive a binding with a null field.
 */
package com.prinero.auvilink.mirelia.databinding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and filled once by the private constructor. The binding holds references
 * only and keeps no state of its own.
 */
public final class FragmentSetTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout Barrier, positioned by the library from the views it references, is bound
   * like any other view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout layoutContainer;

  /**
   * AppCompatEditText inputs hold user-typed text. The binding reads nothing from them, so callers
   * fetch and check their contents themselves.
   */
  @NonNull
  public final AppCompatEditText inputFirst;

  @NonNull
  public final AppCompatEditText inputSecond;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textSixth;

  private FragmentSetTransferBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout layoutContainer, @NonNull AppCompatEditText inputFirst,
      @NonNull AppCompatEditText inputSecond, @NonNull ImageView imageFirst,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull TextView textFirst,
      @NonNull TextView textSecond, @NonNull TextView textThird, @NonNull TextView textFourth,
      @NonNull TextView textFifth, @NonNull TextView textSixth) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.layoutContainer = layoutContainer;
    this.inputFirst = inputFirst;
    this.inputSecond = inputSecond;
    this.imageFirst = imageFirst;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the R class here. Inflating with attach set to false returns the
    // layout root, not parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_set_transfer, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetTransferBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The barrier is the first lookup, so a layout missing both it and any later view reports
      // the barrier.
      id = 2131362183;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362532;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = 2131362724;
      AppCompatEditText inputFirst = ViewBindings.findChildViewById(rootView, id);
      if (inputFirst == null) {
        break missingId;
      }

      id = 2131362730;
      AppCompatEditText inputSecond = ViewBindings.findChildViewById(rootView, id);
      if (inputSecond == null) {
        break missingId;
      }

      id = 2131363029;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131364020;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = 2131364070;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = 2131364947;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131365001;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = 2131365019;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = 2131365054;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = 2131365198;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = 2131365199;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all thirteen child lookups, so a wrong root type
      // surfaces as a ClassCastException only once every child was found.
      return new FragmentSetTransferBinding((LinearLayout) rootView, barrier, layoutContainer,
          inputFirst, inputSecond, imageFirst, dividerFirst, dividerSecond, textFirst, textSecond,
          textThird, textFourth, textFifth, textSixth);
    }
    // id names the lookup that failed, and the resource name it resolves to goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
