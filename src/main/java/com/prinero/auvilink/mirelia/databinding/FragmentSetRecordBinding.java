/*
 * Holds direct references to the views of one inflated settings layout whose root is a
 * NestedScrollView, so callers reach its containers, groups, images, dividers, progress bar,
 * toggles and text views as typed fields instead of repeated lookups. Control enters through
 * inflate, which builds the view tree and hands its root to bind, or through bind alone for a tree
 * inflated elsewhere. bind looks up every view in a fixed order and calls the private constructor
 * only when all are found, so every public field of a built instance is non-null. If any lookup
 * fails, bind throws instead of returning a partly filled binding.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** 录像设置 */
public final class FragmentSetRecordBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind fills it by casting the view it was given, so a root of another
   * type fails there with a ClassCastException. It is kept private and reached through getRoot.
   */
  @NonNull
  private final NestedScrollView rootScrollView;

  /**
   * The four container layouts are looked up first in bind, so a missing container is reported
   * before any other missing view.
   */
  @NonNull
  public final ConstraintLayout layoutContainer1;

  @NonNull
  public final ConstraintLayout layoutContainer2;

  @NonNull
  public final ConstraintLayout layoutContainer3;

  @NonNull
  public final ConstraintLayout layoutContainer4;

  /**
   * ConstraintLayout groups: the library applies a visibility change on one to every view it
   * references, letting callers show or hide a set of views in one call.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  /**
   * The dividers are typed as plain View, so bind accepts any view class under their ids. The
   * narrower fields instead fail with a ClassCastException when the view found under their id has
   * a different class.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final View dividerFourth;

  @NonNull
  public final View dividerFifth;

  @NonNull
  public final View dividerSixth;

  @NonNull
  public final View dividerSeventh;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The toggles keep their own checked state. The binding only holds the references and attaches
   * no listeners, so callers wire any change handling themselves.
   */
  @NonNull
  public final ToggleButton toggleFirst;

  @NonNull
  public final ToggleButton toggleSecond;

  @NonNull
  public final ToggleButton toggleThird;

  @NonNull
  public final ToggleButton toggleFourth;

  /**
   * The text views are named by position: textField1 is the first looked up in bind and
   * textField25 the last. The number tells the lookup order and nothing about what the view shows.
   */
  @NonNull
  public final TextView textField1;

  @NonNull
  public final TextView textField2;

  @NonNull
  public final TextView textField3;

  @NonNull
  public final TextView textField4;

  @NonNull
  public final TextView textField5;

  @NonNull
  public final TextView textField6;

  @NonNull
  public final TextView textField7;

  @NonNull
  public final TextView textField8;

  @NonNull
  public final TextView textField9;

  @NonNull
  public final TextView textField10;

  @NonNull
  public final TextView textField11;

  @NonNull
  public final TextView textField12;

  @NonNull
  public final TextView textField13;

  @NonNull
  public final TextView textField14;

  @NonNull
  public final TextView textField15;

  @NonNull
  public final TextView textField16;

  @NonNull
  public final TextView textField17;

  @NonNull
  public final TextView textField18;

  @NonNull
  public final TextView textField19;

  @NonNull
  public final TextView textField20;

  @NonNull
  public final TextView textField21;

  @NonNull
  public final TextView textField22;

  @NonNull
  public final TextView textField23;

  @NonNull
  public final TextView textField24;

  @NonNull
  public final TextView textField25;

  /**
   * Private, so instances come only from bind, which passes values it has already checked for
   * null. The constructor itself stores them without checks.
   */
  private FragmentSetRecordBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull ConstraintLayout layoutContainer1, @NonNull ConstraintLayout layoutContainer2,
      @NonNull ConstraintLayout layoutContainer3, @NonNull ConstraintLayout layoutContainer4,
      @NonNull Group groupFirst, @NonNull Group groupSecond, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ImageView imageThird, @NonNull ImageView imageFourth,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull View dividerThird,
      @NonNull View dividerFourth, @NonNull View dividerFifth, @NonNull View dividerSixth,
      @NonNull View dividerSeventh, @NonNull ProgressBar progressBar,
      @NonNull ToggleButton toggleFirst, @NonNull ToggleButton toggleSecond,
      @NonNull ToggleButton toggleThird, @NonNull ToggleButton toggleFourth,
      @NonNull TextView textField1, @NonNull TextView textField2, @NonNull TextView textField3,
      @NonNull TextView textField4, @NonNull TextView textField5, @NonNull TextView textField6,
      @NonNull TextView textField7, @NonNull TextView textField8, @NonNull TextView textField9,
      @NonNull TextView textField10, @NonNull TextView textField11, @NonNull TextView textField12,
      @NonNull TextView textField13, @NonNull TextView textField14, @NonNull TextView textField15,
      @NonNull TextView textField16, @NonNull TextView textField17, @NonNull TextView textField18,
      @NonNull TextView textField19, @NonNull TextView textField20, @NonNull TextView textField21,
      @NonNull TextView textField22, @NonNull TextView textField23, @NonNull TextView textField24,
      @NonNull TextView textField25) {
    this.rootScrollView = rootScrollView;
    this.layoutContainer1 = layoutContainer1;
    this.layoutContainer2 = layoutContainer2;
    this.layoutContainer3 = layoutContainer3;
    this.layoutContainer4 = layoutContainer4;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.dividerFourth = dividerFourth;
    this.dividerFifth = dividerFifth;
    this.dividerSixth = dividerSixth;
    this.dividerSeventh = dividerSeventh;
    this.progressBar = progressBar;
    this.toggleFirst = toggleFirst;
    this.toggleSecond = toggleSecond;
    this.toggleThird = toggleThird;
    this.toggleFourth = toggleFourth;
    this.textField1 = textField1;
    this.textField2 = textField2;
    this.textField3 = textField3;
    this.textField4 = textField4;
    this.textField5 = textField5;
    this.textField6 = textField6;
    this.textField7 = textField7;
    this.textField8 = textField8;
    this.textField9 = textField9;
    this.textField10 = textField10;
    this.textField11 = textField11;
    this.textField12 = textField12;
    this.textField13 = textField13;
    this.textField14 = textField14;
    this.textField15 = textField15;
    this.textField16 = textField16;
    this.textField17 = textField17;
    this.textField18 = textField18;
    this.textField19 = textField19;
    this.textField20 = textField20;
    this.textField21 = textField21;
    this.textField22 = textField22;
    this.textField23 = textField23;
    this.textField24 = textField24;
    this.textField25 = textField25;
  }

  /**
   * Returns the same root stored at construction on every call, typed as NestedScrollView so
   * callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true the parent is
   * dereferenced, so it must be non-null in that case. A null parent with false simply inflates a
   * detached tree.
   */
  @NonNull
  public static FragmentSetRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // what bind needs. A non-null parent still supplies the layout parameters built for the root.
    View root = inflater.inflate(2131558782, parent, false);
    // Attaching by hand after inflation places the root in parent while keeping root, not parent,
    // as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is attached, if asked, before binding, so a lookup failure in bind throws after the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree by looking up each view by id under rootView. It either returns
   * a binding with every field set or throws, and never returns null.
   */
  @NonNull
  public static FragmentSetRecordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path after it,
    // skipping the constructor call at the block's end. The block ends in a return, so control
    // reaches the code after it only through a break.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still names the view just
      // sought. For example, if the containers and groupFirst are found but groupSecond is not, id
      // holds the value set just before groupSecond's lookup and the message names that resource.
      id = 2131362523;
      ConstraintLayout layoutContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer1 == null) {
        break missingId;
      }

      id = 2131362524;
      ConstraintLayout layoutContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer2 == null) {
        break missingId;
      }

      id = 2131362525;
      ConstraintLayout layoutContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer3 == null) {
        break missingId;
      }

      id = 2131362526;
      ConstraintLayout layoutContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer4 == null) {
        break missingId;
      }

      id = 2131362903;
      Group groupFirst = ViewBindings.findChildViewById(rootView, id);
      if (groupFirst == null) {
        break missingId;
      }

      id = 2131362905;
      Group groupSecond = ViewBindings.findChildViewById(rootView, id);
      if (groupSecond == null) {
        break missingId;
      }

      // The images follow the groups. Reordering these blocks changes which id is reported when
      // more than one view is missing, because only the first failure is named.
      id = 2131363086;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131363087;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131363088;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = 2131363089;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = 2131364019;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = 2131364071;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = 2131364072;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = 2131364073;
      View dividerFourth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFourth == null) {
        break missingId;
      }

      id = 2131364074;
      View dividerFifth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFifth == null) {
        break missingId;
      }

      id = 2131364075;
      View dividerSixth = ViewBindings.findChildViewById(rootView, id);
      if (dividerSixth == null) {
        break missingId;
      }

      id = 2131364078;
      View dividerSeventh = ViewBindings.findChildViewById(rootView, id);
      if (dividerSeventh == null) {
        break missingId;
      }

      // A missing progress bar stops the bind just like any other view; none of the lookups is
      // optional.
      id = 2131364531;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131364828;
      ToggleButton toggleFirst = ViewBindings.findChildViewById(rootView, id);
      if (toggleFirst == null) {
        break missingId;
      }

      id = 2131364829;
      ToggleButton toggleSecond = ViewBindings.findChildViewById(rootView, id);
      if (toggleSecond == null) {
        break missingId;
      }

      id = 2131364830;
      ToggleButton toggleThird = ViewBindings.findChildViewById(rootView, id);
      if (toggleThird == null) {
        break missingId;
      }

      id = 2131364831;
      ToggleButton toggleFourth = ViewBindings.findChildViewById(rootView, id);
      if (toggleFourth == null) {
        break missingId;
      }

      // The text lookups repeat the same assign, look up, break pattern as the views before them,
      // so a missing text view is reported the same way.
      id = 2131364946;
      TextView textField1 = ViewBindings.findChildViewById(rootView, id);
      if (textField1 == null) {
        break missingId;
      }

      id = 2131364962;
      TextView textField2 = ViewBindings.findChildViewById(rootView, id);
      if (textField2 == null) {
        break missingId;
      }

      id = 2131365021;
      TextView textField3 = ViewBindings.findChildViewById(rootView, id);
      if (textField3 == null) {
        break missingId;
      }

      id = 2131365036;
      TextView textField4 = ViewBindings.findChildViewById(rootView, id);
      if (textField4 == null) {
        break missingId;
      }

      id = 2131365050;
      TextView textField5 = ViewBindings.findChildViewById(rootView, id);
      if (textField5 == null) {
        break missingId;
      }

      id = 2131365078;
      TextView textField6 = ViewBindings.findChildViewById(rootView, id);
      if (textField6 == null) {
        break missingId;
      }

      id = 2131365079;
      TextView textField7 = ViewBindings.findChildViewById(rootView, id);
      if (textField7 == null) {
        break missingId;
      }

      id = 2131365083;
      TextView textField8 = ViewBindings.findChildViewById(rootView, id);
      if (textField8 == null) {
        break missingId;
      }

      id = 2131365136;
      TextView textField9 = ViewBindings.findChildViewById(rootView, id);
      if (textField9 == null) {
        break missingId;
      }

      id = 2131365137;
      TextView textField10 = ViewBindings.findChildViewById(rootView, id);
      if (textField10 == null) {
        break missingId;
      }

      id = 2131365138;
      TextView textField11 = ViewBindings.findChildViewById(rootView, id);
      if (textField11 == null) {
        break missingId;
      }

      id = 2131365139;
      TextView textField12 = ViewBindings.findChildViewById(rootView, id);
      if (textField12 == null) {
        break missingId;
      }

      id = 2131365140;
      TextView textField13 = ViewBindings.findChildViewById(rootView, id);
      if (textField13 == null) {
        break missingId;
      }

      id = 2131365148;
      TextView textField14 = ViewBindings.findChildViewById(rootView, id);
      if (textField14 == null) {
        break missingId;
      }

      id = 2131365150;
      TextView textField15 = ViewBindings.findChildViewById(rootView, id);
      if (textField15 == null) {
        break missingId;
      }

      id = 2131365151;
      TextView textField16 = ViewBindings.findChildViewById(rootView, id);
      if (textField16 == null) {
        break missingId;
      }

      id = 2131365152;
      TextView textField17 = ViewBindings.findChildViewById(rootView, id);
      if (textField17 == null) {
        break missingId;
      }

      id = 2131365180;
      TextView textField18 = ViewBindings.findChildViewById(rootView, id);
      if (textField18 == null) {
        break missingId;
      }

      id = 2131365181;
      TextView textField19 = ViewBindings.findChildViewById(rootView, id);
      if (textField19 == null) {
        break missingId;
      }

      id = 2131365182;
      TextView textField20 = ViewBindings.findChildViewById(rootView, id);
      if (textField20 == null) {
        break missingId;
      }

      id = 2131365183;
      TextView textField21 = ViewBindings.findChildViewById(rootView, id);
      if (textField21 == null) {
        break missingId;
      }

      id = 2131365184;
      TextView textField22 = ViewBindings.findChildViewById(rootView, id);
      if (textField22 == null) {
        break missingId;
      }

      id = 2131365185;
      TextView textField23 = ViewBindings.findChildViewById(rootView, id);
      if (textField23 == null) {
        break missingId;
      }

      id = 2131365186;
      TextView textField24 = ViewBindings.findChildViewById(rootView, id);
      if (textField24 == null) {
        break missingId;
      }

      id = 2131365187;
      TextView textField25 = ViewBindings.findChildViewById(rootView, id);
      if (textField25 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to NestedScrollView here, after
      // the lookups, so a tree with another root type fails only once all child views were found.
      return new FragmentSetRecordBinding((NestedScrollView) rootView, layoutContainer1,
          layoutContainer2, layoutContainer3, layoutContainer4, groupFirst, groupSecond, imageFirst,
          imageSecond, imageThird, imageFourth, dividerFirst, dividerSecond, dividerThird,
          dividerFourth, dividerFifth, dividerSixth, dividerSeventh, progressBar, toggleFirst,
          toggleSecond, toggleThird, toggleFourth, textField1, textField2, textField3, textField4,
          textField5, textField6, textField7, textField8, textField9, textField10, textField11,
          textField12, textField13, textField14, textField15, textField16, textField17, textField18,
          textField19, textField20, textField21, textField22, textField23, textField24,
          textField25);
    }
    // Turns the failed id into its resource name for the message. Resources.getResourceName throws
    // Resources.NotFoundException if the id is not in the resource table, and that exception would
    // then replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a view absent from the tree, and callers that catch it find
    // the resource name in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
