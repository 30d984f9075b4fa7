/*
 * Binds the LinearLayout status bar that DetailPanelBinding and FormBinding reach through their
 * includes. It offers only bind, which receives the include's root view. It looks up a frame,
 * three images and two texts in order and throws at the first one missing. The root itself also
 * fills the row field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

public final class StatusBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ImageView ivHeadLeft;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView ivHeadRight;

  /**
   * The same LinearLayout as the root, as bind assigns it.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView tvSubTitle;

  private StatusBarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout overlayFrame,
      @NonNull ImageView ivHeadLeft, @NonNull ImageView icon2, @NonNull ImageView ivHeadRight,
      @NonNull LinearLayout row, @NonNull TextView text1, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.overlayFrame = overlayFrame;
    this.ivHeadLeft = ivHeadLeft;
    this.icon2 = icon2;
    this.ivHeadRight = ivHeadRight;
    this.row = row;
    this.text1 = text1;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * DetailPanelBinding and FormBinding call this during their own bind. An exception here leaves
   * their bind before their remaining lookups run, and the message names the status bar's missing
   * child.
   */
  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // overlayFrame is looked up by the id framLayout.
      id = R.id.framLayout;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // ivHeadLeft, icon2 and ivHeadRight are found by statusImage1, statusImage2 and
      // statusImage3.
      id = R.id.statusImage1;
      ImageView ivHeadLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadLeft == null) {
        break missingId;
      }

      id = R.id.statusImage2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.statusImage3;
      ImageView ivHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadRight == null) {
        break missingId;
      }

      // The cast runs before statusText1 and statusText2 are checked, so a root that is not a
      // LinearLayout fails here with a ClassCastException.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.statusText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.statusText2;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // rootView and row get the same object.
      return new StatusBarBinding((LinearLayout) rootView, overlayFrame, ivHeadLeft, icon2, ivHeadRight, row, text1,
          tvSubTitle);
    }
    // id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
