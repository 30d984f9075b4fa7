/*
 * Binds a ConstraintLayout-rooted layout holding a RelativeLayout and two plain views, requiring
 * all three before it builds the instance. inflate creates the tree from a fixed layout resource
 * and calls bind, which raises a NullPointerException naming the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeContentBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  /**
   * Typed as plain View, like txtDo, so any widget class under this id is accepted and callers
   * must cast to reach widget-specific methods.
   */
  public final @NonNull View loopTipDialogTitle;

  public final @NonNull RelativeLayout relativeLayout;

  public final @NonNull View txtDo;

  private RelativeContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View loopTipDialogTitle, @NonNull RelativeLayout relativeLayout, @NonNull View txtDo) {
    this.rootView = rootView;
    this.loopTipDialogTitle = loopTipDialogTitle;
    this.relativeLayout = relativeLayout;
    this.txtDo = txtDo;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull RelativeContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first and third ids here match those JoystickPanelBinding.bind looks up for
      // autoUiLeftView and autouiRightView.
      id = 2131362579;
      View loopTipDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loopTipDialogTitle == null) {
        break missingId;
      }

      id = 2131362834;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131364929;
      View txtDo = ViewBindings.findChildViewById(rootView, id);
      if (txtDo == null) {
        break missingId;
      }

      return new RelativeContentBinding((ConstraintLayout) rootView, loopTipDialogTitle, relativeLayout,
          txtDo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull RelativeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    // attachToRoot is false, so the inflated root is returned and cast to ConstraintLayout in
    // bind.
    view = inflater.inflate(2131558809, parent, false);
    // As in the other bindings, parent must be non-null when callAttach is true.
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
