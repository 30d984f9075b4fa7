/*
 * Binds a ConstraintLayout form that holds two Groups, a Layer, a text input, a label, an included
 * status bar and nine value texts. inflate leads to bind. bind checks each child by id in a fixed
 * order and throws at the first one missing, naming its resource id. Otherwise it builds the
 * binding with all sixteen references set. The included panel is bound through StatusBarBinding,
 * so its views sit one level down, in includedPanel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class FormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final Layer layer;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView label;

  /**
   * A nested binding whose fields are the status bar's own children.
   */
  @NonNull
  public final StatusBarBinding includedPanel;

  @NonNull
  public final TextView rlLogout;

  @NonNull
  public final TextView tvLogout2;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  @NonNull
  public final TextView valueText7;

  @NonNull
  public final TextView valueText8;

  @NonNull
  public final TextView valueText9;

  private FormBinding(@NonNull ConstraintLayout rootView, @NonNull Group group1, @NonNull Group group2, @NonNull Layer layer, @NonNull EditText input, @NonNull TextView label, @NonNull StatusBarBinding includedPanel, @NonNull TextView rlLogout, @NonNull TextView tvLogout2, @NonNull TextView tvSendCode, @NonNull TextView valueText4, @NonNull TextView valueText5, @NonNull TextView valueText6, @NonNull TextView valueText7, @NonNull TextView valueText8, @NonNull TextView valueText9) {
    this.rootView = rootView;
    this.group1 = group1;
    this.group2 = group2;
    this.layer = layer;
    this.input = input;
    this.label = label;
    this.includedPanel = includedPanel;
    this.rlLogout = rlLogout;
    this.tvLogout2 = tvLogout2;
    this.tvSendCode = tvSendCode;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params here; attaching happens in the step below.
    View root = inflater.inflate(2131558429, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Group and Layer are ConstraintLayout helpers that are also Views, so findChildViewById
      // returns them like any other child.
      id = R.id.group1;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.layer;
      Layer layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The include id here is form_included_panel, not the included_panel that DetailPanelBinding
      // searches. Both are still bound as a StatusBarBinding, so both layouts need the same status
      // bar children.
      id = R.id.form_included_panel;
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // Binding the include here means a status bar that lacks its own children throws before
      // value_text_1 is checked.
      StatusBarBinding binding_includedPanel = StatusBarBinding.bind(includedPanel);

      // rlLogout, tvLogout2 and tvSendCode are the views with ids value_text_1 to value_text_3.
      // The field names do not follow these ids, so rename with care.
      id = R.id.value_text_1;
      TextView rlLogout = ViewBindings.findChildViewById(rootView, id);
      if (rlLogout == null) {
        break missingId;
      }

      id = R.id.value_text_2;
      TextView tvLogout2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout2 == null) {
        break missingId;
      }

      id = R.id.value_text_3;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.value_text_4;
      TextView valueText4 = ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = R.id.value_text_5;
      TextView valueText5 = ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = R.id.value_text_6;
      TextView valueText6 = ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = R.id.value_text_7;
      TextView valueText7 = ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      id = R.id.value_text_8;
      TextView valueText8 = ViewBindings.findChildViewById(rootView, id);
      if (valueText8 == null) {
        break missingId;
      }

      id = R.id.value_text_9;
      TextView valueText9 = ViewBindings.findChildViewById(rootView, id);
      if (valueText9 == null) {
        break missingId;
      }

      // The root is cast, not searched by id, so bind needs the form's ConstraintLayout itself.
      return new FormBinding((ConstraintLayout) rootView, group1, group2, layer, input, label,
          binding_includedPanel, rlLogout, tvLogout2, tvSendCode, valueText4, valueText5,
          valueText6, valueText7, valueText8, valueText9);
    }
    // id holds the last lookup tried, the one that came back null. For example, a missing
    // value_text_7 gives a message ending in id/value_text_7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
