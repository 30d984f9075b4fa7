/*
 * Binds the views of the fragment_set_picture layout to typed final fields: six ConstraintLayout
 * rows, three images, six divider views, two seek bars, one toggle button and fourteen text views.
 * inflate creates the layout and passes its root to bind. bind looks up all thirty-two children by
 * id in a fixed order and builds the object through the private constructor only when every lookup
 * succeeds. The first missing child ends the lookups and raises an exception naming that resource.
 * The object only holds references; reading or changing the seek bars, toggle and texts is left to
 * its callers.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * Construction goes only through bind, so each field of an instance refers to a view found under
 * the same root, and none is null.
 */
public final class FragmentSetPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six row fields are matched only by the ids looked up in bind; nothing in this class links
   * a row to the seek bar, toggle or texts placed inside it.
   */
  @NonNull
  public final ConstraintLayout brightnessRow;

  @NonNull
  public final ConstraintLayout contrastRow;

  @NonNull
  public final ConstraintLayout flipRow;

  @NonNull
  public final ConstraintLayout mirrorRow;

  @NonNull
  public final ConstraintLayout saturationRow;

  @NonNull
  public final ConstraintLayout sharpnessRow;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final View fifthDivider;

  @NonNull
  public final View sixthDivider;

  /**
   * There are two seek bars for six rows; the class exposes them but neither reads nor sets their
   * progress, range or listeners.
   */
  @NonNull
  public final SeekBar brightnessBar;

  @NonNull
  public final SeekBar contrastBar;

  /**
   * The single ToggleButton is exposed as found; its checked state is not read or changed here.
   */
  @NonNull
  public final ToggleButton toggle;

  /**
   * The seven titleText and seven valueText fields are numbered in the order bind fetches them,
   * titles first and then values; nothing in this class pairs a title with a value.
   */
  @NonNull
  public final TextView titleText1;

  @NonNull
  public final TextView titleText2;

  @NonNull
  public final TextView titleText3;

  @NonNull
  public final TextView titleText4;

  @NonNull
  public final TextView titleText5;

  @NonNull
  public final TextView titleText6;

  @NonNull
  public final TextView titleText7;

  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  @NonNull
  public final TextView valueText7;

  /**
   * Reached only from bind after every lookup returned a view; stores each of the thirty-two
   * references exactly as passed, with no checks of its own.
   */
  private FragmentSetPictureBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout brightnessRow, @NonNull ConstraintLayout contrastRow,
      @NonNull ConstraintLayout flipRow, @NonNull ConstraintLayout mirrorRow,
      @NonNull ConstraintLayout saturationRow, @NonNull ConstraintLayout sharpnessRow,
      @NonNull ImageView arrowImage, @NonNull ImageView iconImage,
      @NonNull ImageView previewImage, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull View thirdDivider, @NonNull View fourthDivider, @NonNull View fifthDivider,
      @NonNull View sixthDivider, @NonNull SeekBar brightnessBar, @NonNull SeekBar contrastBar,
      @NonNull ToggleButton toggle, @NonNull TextView titleText1, @NonNull TextView titleText2,
      @NonNull TextView titleText3, @NonNull TextView titleText4, @NonNull TextView titleText5,
      @NonNull TextView titleText6, @NonNull TextView titleText7, @NonNull TextView valueText1,
      @NonNull TextView valueText2, @NonNull TextView valueText3, @NonNull TextView valueText4,
      @NonNull TextView valueText5, @NonNull TextView valueText6,
      @NonNull TextView valueText7) {
    this.rootView = rootView;
    this.brightnessRow = brightnessRow;
    this.contrastRow = contrastRow;
    this.flipRow = flipRow;
    this.mirrorRow = mirrorRow;
    this.saturationRow = saturationRow;
    this.sharpnessRow = sharpnessRow;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.previewImage = previewImage;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
    this.sixthDivider = sixthDivider;
    this.brightnessBar = brightnessBar;
    this.contrastBar = contrastBar;
    this.toggle = toggle;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
    this.titleText4 = titleText4;
    this.titleText5 = titleText5;
    this.titleText6 = titleText6;
    this.titleText7 = titleText7;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent still supplies
    // layout parameters, and attaching happens only through the explicit addView below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.fragment_set_picture, parent, false);
    // Passing attachToParent as true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is raised with the root
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSetPictureBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The normal path returns from inside this labeled block, so breaking out of it is the only
    // way to reach the throw below.
    missingId: {
      id = 2131362485;
      ConstraintLayout brightnessRow = ViewBindings.findChildViewById(rootView, id);
      if (brightnessRow == null) {
        break missingId;
      }

      id = 2131362489;
      ConstraintLayout contrastRow = ViewBindings.findChildViewById(rootView, id);
      if (contrastRow == null) {
        break missingId;
      }

      id = 2131362507;
      ConstraintLayout flipRow = ViewBindings.findChildViewById(rootView, id);
      if (flipRow == null) {
        break missingId;
      }

      id = 2131362516;
      ConstraintLayout mirrorRow = ViewBindings.findChildViewById(rootView, id);
      if (mirrorRow == null) {
        break missingId;
      }

      id = 2131362527;
      ConstraintLayout saturationRow = ViewBindings.findChildViewById(rootView, id);
      if (saturationRow == null) {
        break missingId;
      }

      id = 2131362537;
      ConstraintLayout sharpnessRow = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessRow == null) {
        break missingId;
      }

      id = 2131363061;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = 2131363067;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363095;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = 2131364038;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = 2131364042;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = 2131364056;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = 2131364068;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = 2131364077;
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = 2131364089;
      View sixthDivider = ViewBindings.findChildViewById(rootView, id);
      if (sixthDivider == null) {
        break missingId;
      }

      // Both seek bars are required like every other child, so a layout without them fails here
      // with their id in the message, not later in code that uses the fields.
      id = 2131364679;
      SeekBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = 2131364681;
      SeekBar contrastBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastBar == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type of the local, so a view with this id that
      // is not a ToggleButton fails with a ClassCastException rather than the missing-view
      // exception.
      id = 2131364827;
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = 2131365032;
      TextView titleText1 = ViewBindings.findChildViewById(rootView, id);
      if (titleText1 == null) {
        break missingId;
      }

      id = 2131365033;
      TextView titleText2 = ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = 2131365034;
      TextView titleText3 = ViewBindings.findChildViewById(rootView, id);
      if (titleText3 == null) {
        break missingId;
      }

      id = 2131365055;
      TextView titleText4 = ViewBindings.findChildViewById(rootView, id);
      if (titleText4 == null) {
        break missingId;
      }

      id = 2131365056;
      TextView titleText5 = ViewBindings.findChildViewById(rootView, id);
      if (titleText5 == null) {
        break missingId;
      }

      id = 2131365093;
      TextView titleText6 = ViewBindings.findChildViewById(rootView, id);
      if (titleText6 == null) {
        break missingId;
      }

      id = 2131365094;
      TextView titleText7 = ViewBindings.findChildViewById(rootView, id);
      if (titleText7 == null) {
        break missingId;
      }

      id = 2131365095;
      TextView valueText1 = ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = 2131365124;
      TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = 2131365143;
      TextView valueText3 = ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = 2131365144;
      TextView valueText4 = ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = 2131365145;
      TextView valueText5 = ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = 2131365213;
      TextView valueText6 = ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = 2131365214;
      TextView valueText7 = ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      // The root cast runs only after all thirty-two lookups succeed, so a wrong root type is
      // reported only when the children themselves are complete.
      return new FragmentSetPictureBinding((LinearLayout) rootView, brightnessRow, contrastRow,
          flipRow, mirrorRow, saturationRow, sharpnessRow, arrowImage, iconImage, previewImage,
          firstDivider, secondDivider, thirdDivider, fourthDivider, fifthDivider, sixthDivider,
          brightnessBar, contrastBar, toggle, titleText1, titleText2, titleText3, titleText4,
          titleText5, titleText6, titleText7, valueText1, valueText2, valueText3, valueText4,
          valueText5, valueText6, valueText7);
    }
    // id holds the value from the lookup that failed. For example, if brightnessRow and
    // contrastRow are found but flipRow is absent, the third lookup breaks out with id set to
    // flipRow's id, and the twenty-nine later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull promise of both bind and inflate;
    // the message names only the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
