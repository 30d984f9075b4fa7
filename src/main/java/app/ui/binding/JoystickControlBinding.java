package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included layout whose views the screens reach through its root only.
 */
public final class JoystickControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private JoystickControlBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JoystickControlBinding bind(@NonNull View rootView) {
    return new JoystickControlBinding(rootView);
  }
}
