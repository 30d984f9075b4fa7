package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Form layout with a LinearLayout root and 24 fields. form_toolbar is a nested StatusBarBinding
 * rather than a view.
 */
public final class FormBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxTwo;

  @NonNull
  public final Button form_submit;

  @NonNull
  public final CheckBox extra_checkbox;

  /**
   * txtTwo and txtOne are EditTexts from ids edit_two and edit_one. The txtOneTitle-style
   * TextViews are separate views.
   */
  @NonNull
  public final EditText txtTwo;

  @NonNull
  public final EditText txtOne;

  @NonNull
  public final ImageView headOne;

  @NonNull
  public final ImageView headTwo;

  @NonNull
  public final ImageView headThree;

  @NonNull
  public final ImageView headFour;

  @NonNull
  public final ImageView headFive;

  @NonNull
  public final ImageView headSix;

  @NonNull
  public final ImageView headSeven;

  @NonNull
  public final ImageView actionOne;

  @NonNull
  public final ImageView actionTwo;

  @NonNull
  public final ImageView actionThree;

  @NonNull
  public final LinearLayout paramOne;

  @NonNull
  public final LinearLayout paramTwo;

  @NonNull
  public final LinearLayout paramThree;

  @NonNull
  public final StatusBarBinding form_toolbar;

  @NonNull
  public final TextView txtOneTitle;

  @NonNull
  public final TextView txtOneSubtitle;

  @NonNull
  public final TextView txtTwoSubtitle;

  @NonNull
  public final TextView txtTwoTitle;

  @NonNull
  public final TextView txtThreeTitle;

  private FormBinding3(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxTwo,
      @NonNull Button form_submit, @NonNull CheckBox extra_checkbox, @NonNull EditText txtTwo,
      @NonNull EditText txtOne, @NonNull ImageView headOne, @NonNull ImageView headTwo,
      @NonNull ImageView headThree, @NonNull ImageView headFour, @NonNull ImageView headFive,
      @NonNull ImageView headSix, @NonNull ImageView headSeven, @NonNull ImageView actionOne,
      @NonNull ImageView actionTwo, @NonNull ImageView actionThree, @NonNull LinearLayout paramOne,
      @NonNull LinearLayout paramTwo, @NonNull LinearLayout paramThree,
      @NonNull StatusBarBinding form_toolbar, @NonNull TextView txtOneTitle,
      @NonNull TextView txtOneSubtitle, @NonNull TextView txtTwoSubtitle,
      @NonNull TextView txtTwoTitle, @NonNull TextView txtThreeTitle) {
    this.rootView = rootView;
    this.checkboxTwo = checkboxTwo;
    this.form_submit = form_submit;
    this.extra_checkbox = extra_checkbox;
    this.txtTwo = txtTwo;
    this.txtOne = txtOne;
    this.headOne = headOne;
    this.headTwo = headTwo;
    this.headThree = headThree;
    this.headFour = headFour;
    this.headFive = headFive;
    this.headSix = headSix;
    this.headSeven = headSeven;
    this.actionOne = actionOne;
    this.actionTwo = actionTwo;
    this.actionThree = actionThree;
    this.paramOne = paramOne;
    this.paramTwo = paramTwo;
    this.paramThree = paramThree;
    this.form_toolbar = form_toolbar;
    this.txtOneTitle = txtOneTitle;
    this.txtOneSubtitle = txtOneSubtitle;
    this.txtTwoSubtitle = txtTwoSubtitle;
    this.txtTwoTitle = txtTwoTitle;
    this.txtThreeTitle = txtThreeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params until some container adds it.
   */
  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done by addView.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, and with several views missing only the first is named. The
   * LinearLayout cast runs in the final return. A wrong root type that has every child fails with
   * ClassCastException, not the missing-view message.
   */
  @NonNull
  public static FormBinding3 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      id = R.id.checkbox_two;
      CheckBox checkboxTwo = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTwo == null) {
        break missingId;
      }

      id = R.id.form_submit;
      Button form_submit = ViewBindings.findChildViewById(rootView, id);
      if (form_submit == null) {
        break missingId;
      }

      id = R.id.extra_checkbox;
      CheckBox extra_checkbox = ViewBindings.findChildViewById(rootView, id);
      if (extra_checkbox == null) {
        break missingId;
      }

      // The field names differ from the ids for both EditTexts: txtTwo comes from edit_two, txtOne
      // from edit_one.
      id = R.id.edit_two;
      EditText txtTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtTwo == null) {
        break missingId;
      }

      id = R.id.edit_one;
      EditText txtOne = ViewBindings.findChildViewById(rootView, id);
      if (txtOne == null) {
        break missingId;
      }

      id = R.id.head_one;
      ImageView headOne = ViewBindings.findChildViewById(rootView, id);
      if (headOne == null) {
        break missingId;
      }

      id = R.id.head_two;
      ImageView headTwo = ViewBindings.findChildViewById(rootView, id);
      if (headTwo == null) {
        break missingId;
      }

      id = R.id.head_three;
      ImageView headThree = ViewBindings.findChildViewById(rootView, id);
      if (headThree == null) {
        break missingId;
      }

      id = R.id.head_four;
      ImageView headFour = ViewBindings.findChildViewById(rootView, id);
      if (headFour == null) {
        break missingId;
      }

      id = R.id.head_five;
      ImageView headFive = ViewBindings.findChildViewById(rootView, id);
      if (headFive == null) {
        break missingId;
      }

      id = R.id.head_six;
      ImageView headSix = ViewBindings.findChildViewById(rootView, id);
      if (headSix == null) {
        break missingId;
      }

      id = R.id.head_seven;
      ImageView headSeven = ViewBindings.findChildViewById(rootView, id);
      if (headSeven == null) {
        break missingId;
      }

      id = R.id.action_one;
      ImageView actionOne = ViewBindings.findChildViewById(rootView, id);
      if (actionOne == null) {
        break missingId;
      }

      id = R.id.action_two;
      ImageView actionTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionTwo == null) {
        break missingId;
      }

      id = R.id.action_three;
      ImageView actionThree = ViewBindings.findChildViewById(rootView, id);
      if (actionThree == null) {
        break missingId;
      }

      id = R.id.param_one;
      LinearLayout paramOne = ViewBindings.findChildViewById(rootView, id);
      if (paramOne == null) {
        break missingId;
      }

      id = R.id.param_two;
      LinearLayout paramTwo = ViewBindings.findChildViewById(rootView, id);
      if (paramTwo == null) {
        break missingId;
      }

      id = R.id.param_three;
      LinearLayout paramThree = ViewBindings.findChildViewById(rootView, id);
      if (paramThree == null) {
        break missingId;
      }

      // The field name form_toolbar differs from the id status_bar. The view is wrapped by
      // StatusBarBinding.bind before the remaining lookups run.
      id = R.id.status_bar;
      View form_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (form_toolbar == null) {
        break missingId;
      }
      StatusBarBinding binding_form_toolbar = StatusBarBinding.bind(form_toolbar);

      id = R.id.txtOneTitle;
      TextView txtOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOneTitle == null) {
        break missingId;
      }

      id = R.id.txtOneSubtitle;
      TextView txtOneSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOneSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTwoSubtitle;
      TextView txtTwoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTwoSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTwoTitle;
      TextView txtTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTwoTitle == null) {
        break missingId;
      }

      id = R.id.txtThreeTitle;
      TextView txtThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtThreeTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Seven ImageViews, three
      // LinearLayouts and several TextViews sit side by side, so a swap compiles and binds views
      // to the wrong fields.
      return new FormBinding3((LinearLayout) rootView, checkboxTwo, form_submit, extra_checkbox,
          txtTwo, txtOne, headOne, headTwo, headThree, headFour, headFive, headSix, headSeven,
          actionOne, actionTwo, actionThree, paramOne, paramTwo, paramThree, binding_form_toolbar,
          txtOneTitle, txtOneSubtitle, txtTwoSubtitle, txtTwoTitle, txtThreeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
