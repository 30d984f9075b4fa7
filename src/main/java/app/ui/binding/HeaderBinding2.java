/*
 * Binds the header layout's views to typed fields, through bind alone; there is no inflate, so the
 * caller supplies a root that is already built. bind looks up four ids in field order and throws a
 * NullPointerException naming the first one absent; otherwise it builds the binding.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView header_icon;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot() are the same
   * view.
   */
  @NonNull
  public final LinearLayout header_content;

  @NonNull
  public final ConstraintLayout header_content_body;

  @NonNull
  public final TextView header_title;

  @NonNull
  public final TextView header_subtitle;

  private HeaderBinding2(@NonNull LinearLayout rootView, @NonNull ImageView header_icon,
      @NonNull LinearLayout header_content, @NonNull ConstraintLayout header_content_body,
      @NonNull TextView header_title, @NonNull TextView header_subtitle) {
    this.rootView = rootView;
    this.header_icon = header_icon;
    this.header_content = header_content;
    this.header_content_body = header_content_body;
    this.header_title = header_title;
    this.header_subtitle = header_subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      id = R.id.header_icon;
      ImageView header_icon = ViewBindings.findChildViewById(rootView, id);
      if (header_icon == null) {
        break missingId;
      }

      // This cast runs after header_icon is found, so a missing icon is reported before a root of
      // the wrong type can raise ClassCastException.
      LinearLayout header_content = (LinearLayout) rootView;

      id = R.id.header_content_body;
      ConstraintLayout header_content_body = ViewBindings.findChildViewById(rootView, id);
      if (header_content_body == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView header_title = ViewBindings.findChildViewById(rootView, id);
      if (header_title == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView header_subtitle = ViewBindings.findChildViewById(rootView, id);
      if (header_subtitle == null) {
        break missingId;
      }

      // This cast repeats the one above on the same root and succeeds whenever that one did.
      return new HeaderBinding2((LinearLayout) rootView, header_icon, header_content,
          header_content_body, header_title, header_subtitle);
    }
    // Reached only by a break; a missing header_title, for example, gives "Missing required view
    // with ID: <package>:id/header_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
