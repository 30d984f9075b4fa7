/*
 * Binds a row layout whose root is a LinearLayout to twelve required child views held in final
 * fields. Instances are made only through bind, applied to a view tree inflated elsewhere. bind
 * looks up each id in a fixed order and, on the first one that is absent, leaves the labeled block
 * and throws a NullPointerException with that view's resource name. Every id looked up here is
 * also looked up by TogglePanelBinding.bind, under other field names but with the same view class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemInfoRowBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  public final @NonNull ConstraintLayout cardItem;

  public final @NonNull Group groupPanel;

  public final @NonNull ImageView ivIcon;

  /**
   * Typed as plain View, as is separatorView3, so any view class under these ids satisfies the
   * lookup.
   */
  public final @NonNull View separatorCardTop;

  public final @NonNull View separatorView3;

  public final @NonNull ToggleButton toggleItemIcon;

  public final @NonNull TextView txtDowloadSpeed;

  public final @NonNull TextView txtMdlTitle;

  public final @NonNull TextView txtMlMdlSubtitle;

  public final @NonNull TextView txtRight;

  public final @NonNull TextView txtRightBottom;

  public final @NonNull TextView txtView1;

  private ItemInfoRowBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cardItem,
      @NonNull Group groupPanel, @NonNull ImageView ivIcon, @NonNull View separatorCardTop,
      @NonNull View separatorView3, @NonNull ToggleButton toggleItemIcon,
      @NonNull TextView txtDowloadSpeed, @NonNull TextView txtMdlTitle,
      @NonNull TextView txtMlMdlSubtitle, @NonNull TextView txtRight,
      @NonNull TextView txtRightBottom, @NonNull TextView txtView1) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.groupPanel = groupPanel;
    this.ivIcon = ivIcon;
    this.separatorCardTop = separatorCardTop;
    this.separatorView3 = separatorView3;
    this.toggleItemIcon = toggleItemIcon;
    this.txtDowloadSpeed = txtDowloadSpeed;
    this.txtMdlTitle = txtMdlTitle;
    this.txtMlMdlSubtitle = txtMlMdlSubtitle;
    this.txtRight = txtRight;
    this.txtRightBottom = txtRightBottom;
    this.txtView1 = txtView1;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull ItemInfoRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block stands in for a chain of nested ifs: every null result breaks to the
      // throw below, and only a full pass reaches the return.
      id = 2131362519;
      ConstraintLayout cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = 2131362863;
      Group groupPanel = ViewBindings.findChildViewById(rootView, id);
      if (groupPanel == null) {
        break missingId;
      }

      id = 2131363048;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = 2131363236;
      View separatorCardTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorCardTop == null) {
        break missingId;
      }

      id = 2131363288;
      View separatorView3 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView3 == null) {
        break missingId;
      }

      id = 2131364177;
      // A view with this id that is not a ToggleButton throws ClassCastException on this
      // assignment, before the null check is reached.
      ToggleButton toggleItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleItemIcon == null) {
        break missingId;
      }

      id = 2131364286;
      TextView txtDowloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtDowloadSpeed == null) {
        break missingId;
      }

      id = 2131364423;
      TextView txtMdlTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMdlTitle == null) {
        break missingId;
      }

      id = 2131364424;
      TextView txtMlMdlSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMlMdlSubtitle == null) {
        break missingId;
      }

      id = 2131364482;
      TextView txtRight = ViewBindings.findChildViewById(rootView, id);
      if (txtRight == null) {
        break missingId;
      }

      id = 2131364483;
      TextView txtRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtRightBottom == null) {
        break missingId;
      }

      id = 2131364548;
      TextView txtView1 = ViewBindings.findChildViewById(rootView, id);
      if (txtView1 == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all twelve lookups pass; a root of any other
      // class then throws ClassCastException instead of the missing-view error.
      return new ItemInfoRowBinding((LinearLayout) rootView, cardItem, groupPanel, ivIcon, separatorCardTop,
          separatorView3, toggleItemIcon, txtDowloadSpeed, txtMdlTitle, txtMlMdlSubtitle, txtRight,
          txtRightBottom, txtView1);
    }
    // Labels and locals live in separate namespaces, so this local may share the label's name; id
    // here is the last value assigned, that of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
