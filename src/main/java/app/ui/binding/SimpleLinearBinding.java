/*
 * Wraps a view whose root is a LinearLayout with no required children, so bind does no child
 * lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimpleLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll1;

  private SimpleLinearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll1) {
    this.rootView = rootView;
    this.ll1 = ll1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLinearBinding bind(@NonNull View rootView) {
    // This explicit check is the only guard against a null root, because casting null succeeds and
    // no lookup would reject it. ll1 and rootView then hold the same object.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout ll1 = (LinearLayout) rootView;

    return new SimpleLinearBinding((LinearLayout) rootView, ll1);
  }
}
