package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included layout whose views the screens reach through its root only.
 */
public final class CalendarPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CalendarPanelBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarPanelBinding bind(@NonNull View rootView) {
    return new CalendarPanelBinding(rootView);
  }
}
