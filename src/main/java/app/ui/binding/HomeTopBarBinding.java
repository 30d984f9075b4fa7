/*
 * Looks up the bar's two required text views under a given root and keeps them together with that
 * root. The private constructor means bind is the only way to build one. When a view is absent,
 * bind fails fast with a NullPointerException that names the ID that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/** The home list's top bar (layout home_top_bar): the title and the help link. */
public final class HomeTopBarBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  public final @NonNull TextView titleText;

  public final @NonNull TextView helpText;

  private HomeTopBarBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView helpText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.helpText = helpText;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull HomeTopBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path after it. Because id
    // always holds the ID tried last, the message names exactly the view that was missing.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.banner_des;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }
      // The root must itself be a LinearLayout; any other root throws ClassCastException here,
      // after both lookups have succeeded.
      return new HomeTopBarBinding((LinearLayout) rootView, titleText, helpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
