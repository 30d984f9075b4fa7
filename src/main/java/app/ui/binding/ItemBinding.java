/*
 * Binds the item layout's views to typed fields. inflate builds R.layout.item and hands the root
 * to bind, which looks up seven ids in field order and throws a NullPointerException naming the
 * first one missing. Each result is cast to its field type as it is assigned, so a view of another
 * type throws ClassCastException instead.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView item_icon;

  /**
   * Holds the view with id item_title, not one named after the field.
   */
  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageButton item_play;

  @NonNull
  public final ImageButton item_menu;

  @NonNull
  public final RelativeLayout item_content;

  @NonNull
  public final TextView item_subtitle;

  @NonNull
  public final TextView item_detail;

  private ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView item_icon,
      @NonNull TextView txtTitle, @NonNull ImageButton item_play, @NonNull ImageButton item_menu,
      @NonNull RelativeLayout item_content, @NonNull TextView item_subtitle,
      @NonNull TextView item_detail) {
    this.rootView = rootView;
    this.item_icon = item_icon;
    this.txtTitle = txtTitle;
    this.item_play = item_play;
    this.item_menu = item_menu;
    this.item_content = item_content;
    this.item_subtitle = item_subtitle;
    this.item_detail = item_detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing null with false gives a detached view with no container layout parameters; passing
   * true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind always receives this layout's root, even when that root is then
    // added to parent.
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    // After the first null lookup, the remaining lookups are skipped, so only one missing id is
    // ever reported.
    missingId: {
      id = R.id.item_icon;
      ImageView item_icon = ViewBindings.findChildViewById(rootView, id);
      if (item_icon == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.item_play;
      ImageButton item_play = ViewBindings.findChildViewById(rootView, id);
      if (item_play == null) {
        break missingId;
      }

      id = R.id.item_menu;
      ImageButton item_menu = ViewBindings.findChildViewById(rootView, id);
      if (item_menu == null) {
        break missingId;
      }

      id = R.id.item_content;
      RelativeLayout item_content = ViewBindings.findChildViewById(rootView, id);
      if (item_content == null) {
        break missingId;
      }

      id = R.id.item_subtitle;
      TextView item_subtitle = ViewBindings.findChildViewById(rootView, id);
      if (item_subtitle == null) {
        break missingId;
      }

      id = R.id.item_detail;
      TextView item_detail = ViewBindings.findChildViewById(rootView, id);
      if (item_detail == null) {
        break missingId;
      }

      // The root cast runs last, after all seven views were found, so a wrong root type surfaces
      // only when every id is present.
      return new ItemBinding((ConstraintLayout) rootView, item_icon, txtTitle, item_play, item_menu,
          item_content, item_subtitle, item_detail);
    }
    // A missing item_play, for instance, yields "Missing required view with ID:
    // <package>:id/item_play".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
