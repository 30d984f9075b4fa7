/*
 * Binds a ConstraintLayout-rooted layout that hosts a TouchView and two plain views, requiring all
 * three before it builds the instance. inflate produces the view tree from a fixed layout resource
 * and calls bind, which stops at the first absent child with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rustfisher.uijoystick.view.TouchView;

public final class JoystickPanelBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull View autoUiLeftView;

  public final @NonNull TouchView touchView;

  public final @NonNull View autouiRightView;

  private JoystickPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull View autoUiLeftView, @NonNull TouchView touchView,
      @NonNull View autouiRightView) {
    this.rootView = rootView;
    this.autoUiLeftView = autoUiLeftView;
    this.touchView = touchView;
    this.autouiRightView = autouiRightView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull JoystickPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id and the one looked up for autouiRightView are the same values
      // RelativeContentBinding.bind uses for loopTipDialogTitle and txtDo.
      id = 2131362579;
      View autoUiLeftView = ViewBindings.findChildViewById(rootView, id);
      if (autoUiLeftView == null) {
        break missingId;
      }

      id = 2131364253;
      TouchView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = 2131364929;
      View autouiRightView = ViewBindings.findChildViewById(rootView, id);
      if (autouiRightView == null) {
        break missingId;
      }

      return new JoystickPanelBinding((ConstraintLayout) rootView, autoUiLeftView,
          touchView, autouiRightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull JoystickPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    // Inflating without attaching returns the layout root itself, which is what bind casts to
    // ConstraintLayout; parent, if given, only shapes the layout params.
    view = inflater.inflate(2131558808, parent, false);
    // callAttach true requires a non-null parent, since addView is called on it.
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
