/*
 * Wraps a layout with a LinearLayout root and exposes nine of its child views, including a radio
 * group, its three buttons and a toggle, as public final fields. inflate creates the view tree and
 * passes it to bind. bind looks up every child by id in a fixed order before constructing the
 * object, so a returned binding has all nine fields set. The first missing view ends the lookup
 * with a NullPointerException carrying its resource name.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAlarmVoiceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout containerLayout;

  public final LinearLayout linearLayout;

  public final RadioButton firstRadioButton;

  public final RadioButton secondRadioButton;

  public final RadioButton thirdRadioButton;

  public final RadioGroup radioGroup;

  public final ToggleButton toggleButton;

  public final TextView firstTextView;

  public final TextView secondTextView;

  /**
   * Only bind calls this, and only after all nine lookups returned non-null views.
   */
  private FragmentAlarmVoiceBinding(LinearLayout rootView,
      ConstraintLayout containerLayout, LinearLayout linearLayout,
      RadioButton firstRadioButton, RadioButton secondRadioButton,
      RadioButton thirdRadioButton, RadioGroup radioGroup,
      ToggleButton toggleButton, TextView firstTextView,
      TextView secondTextView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.linearLayout = linearLayout;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.thirdRadioButton = thirdRadioButton;
    this.radioGroup = radioGroup;
    this.toggleButton = toggleButton;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAlarmVoiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means parent only
    // provides layout parameters unless attaching is requested; a null parent with attachToParent
    // true makes addView throw.
    View root = inflater.inflate(2131558761, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAlarmVoiceBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it naming the missing view. For
      // example, if the RadioGroup is absent, control leaves the block with id 2131364587.
      id = 2131362534;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131364129;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131364551;
      RadioButton firstRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = 2131364552;
      RadioButton secondRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = 2131364553;
      RadioButton thirdRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioButton == null) {
        break missingId;
      }

      id = 2131364587;
      // The three RadioButtons are looked up before the RadioGroup, so when one of the buttons is
      // missing as well, the error names the button.
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = 2131364835;
      ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = 2131365010;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131365208;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new FragmentAlarmVoiceBinding((LinearLayout) rootView, containerLayout, linearLayout,
          firstRadioButton, secondRadioButton, thirdRadioButton, radioGroup, toggleButton,
          firstTextView, secondTextView);
    }
    // Reached only by break; getResourceName converts the id for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
