/*
 * Inflates or binds the player page and collects its six required views under a ConstraintLayout
 * root: a media3 PlayerView, three icons, a title and a ConstraintLayout Group. Lookups run in a
 * fixed order through one shared failure path, so the NullPointerException names the first absent
 * ID. Callers then reach each view through a typed final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * Binding of the media player page (player_overlay): the player and the controls over it, which its group shows and hides together.
 */
public final class PlayerOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivDownload;

  /**
   * A Group has no children of its own; the views it affects are listed in the layout, and it is
   * found by ID like any other view.
   */
  @NonNull
  public final Group group;

  private PlayerOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView playerView, @NonNull ImageView ivBack, @NonNull TextView titleText, @NonNull ImageView ivShare, @NonNull ImageView ivDownload, @NonNull Group group) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.ivBack = ivBack;
    this.titleText = titleText;
    this.ivShare = ivShare;
    this.ivDownload = ivDownload;
    this.group = group;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the parent's layout
    // parameters while returning the page root itself. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.player_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The PlayerView is checked first; if it is absent, none of the controls are looked up.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // HomeTopBarBinding also uses title_text, but each lookup is limited to its own root, so the
      // two do not interfere.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PlayerOverlayBinding((ConstraintLayout) rootView, playerView, ivBack, titleText, ivShare, ivDownload, group);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
