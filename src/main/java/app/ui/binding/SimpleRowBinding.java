/*
 * Holds typed references to a row layout: a LinearLayout root that is also exposed as row, a
 * ConstraintLayout with id cl_row_content and a tvName TextView. bind wraps an already inflated
 * view and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class SimpleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView tvName;

  private SimpleRowBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout row, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.row = row;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_row_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // The row is the root view itself, taken by cast rather than a lookup; a root of another
      // type throws ClassCastException here, before tvName is checked.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new SimpleRowBinding((LinearLayout) rootView, clContent, row, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
