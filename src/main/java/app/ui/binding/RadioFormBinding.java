/*
 * Holds typed references to the views of the radio_form layout under a LinearLayout root: a
 * ConstraintLayout, a row LinearLayout, a RadioGroup with three RadioButtons, a ToggleButton and
 * two TextViews. inflate builds the layout unattached, optionally adds it to parent, and hands it
 * to bind, which finds each child by id in declaration order and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class RadioFormBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout only after all lookups succeed, so a root of
   * another type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final ToggleButton tbDeviceNetconfig;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvLeftTxt;

  private RadioFormBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout llFirst, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioButton rb3, @NonNull RadioGroup rg,
      @NonNull ToggleButton tbDeviceNetconfig, @NonNull TextView tvFirst,
      @NonNull TextView tvLeftTxt) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.llFirst = llFirst;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rg = rg;
    this.tbDeviceNetconfig = tbDeviceNetconfig;
    this.tvFirst = tvFirst;
    this.tvLeftTxt = tvLeftTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root gets layout params from it, but false keeps the returned
    // view the layout's own root.
    View root = inflater.inflate(R.layout.radio_form, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioFormBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this block to the shared error path; the return inside runs
    // only when all nine views were found.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ll_first;
      LinearLayout llFirst = ViewBindings.findChildViewById(rootView, id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.rb_1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb_3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.tbDeviceNetconfig;
      ToggleButton tbDeviceNetconfig = ViewBindings.findChildViewById(rootView, id);
      if (tbDeviceNetconfig == null) {
        break missingId;
      }

      id = R.id.tvFirst;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tvLeftTxt;
      TextView tvLeftTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTxt == null) {
        break missingId;
      }

      return new RadioFormBinding((LinearLayout) rootView, clContent, llFirst, rb1, rb2, rb3, rg,
          tbDeviceNetconfig, tvFirst, tvLeftTxt);
    }
    // Turns the numeric id into its resource name, so the exception message names the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
