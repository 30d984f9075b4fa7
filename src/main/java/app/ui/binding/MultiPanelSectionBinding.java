/*
 * Binds one step's five required views under a LinearLayout root. It works either on its own
 * through inflate or nested, once for each section root, by MultiPanelBinding. Lookups go in a
 * fixed order and stop at the first absent ID, which the thrown NullPointerException names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * Binding of one step of a multi-step page (multi_panel_section): its picture, hint, how-to link, confirmation box and next button.
 */
public final class MultiPanelSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView tvHowReset;

  @NonNull
  public final CheckBox cbStepSure;

  @NonNull
  public final TextView tvNext;

  private MultiPanelSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView hintText, @NonNull TextView tvHowReset, @NonNull CheckBox cbStepSure, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.image = image;
    this.hintText = hintText;
    this.tvHowReset = tvHowReset;
    this.cbStepSure = cbStepSure;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiPanelSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPanelSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and then adds the view manually when asked, so bind always
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.multi_panel_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPanelSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches only under this section's root. The same IDs can therefore repeat in
    // all three sections of MultiPanelBinding, and each binding still gets its own section's
    // views.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_how_reset;
      TextView tvHowReset = ViewBindings.findChildViewById(rootView, id);
      if (tvHowReset == null) {
        break missingId;
      }

      id = R.id.cb_step_sure;
      // The view under cb_step_sure must be a CheckBox; another widget type there fails with
      // ClassCastException instead of the missing-ID message.
      CheckBox cbStepSure = ViewBindings.findChildViewById(rootView, id);
      if (cbStepSure == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all five lookups have passed.
      return new MultiPanelSectionBinding((LinearLayout) rootView, image, hintText, tvHowReset, cbStepSure, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
