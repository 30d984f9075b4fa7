/*
 * Binds the section header layout's views to typed fields, through bind alone, for a root the
 * caller has already built. The root itself fills header_holder. The other twelve fields come from
 * id lookups made in field order, and the first id not found is named in a NullPointerException.
 * Two of those fields are ConstraintLayout Group helpers, which the lookup returns like any other
 * view.
 */
package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind stores the root here, so this field and getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout header_holder;

  @NonNull
  public final ConstraintLayout header_content;

  /**
   * A Group is a ConstraintLayout helper that applies its visibility to the views it references;
   * header_collapsed and header_expanded are two such Groups.
   */
  @NonNull
  public final Group header_collapsed;

  @NonNull
  public final Group header_expanded;

  @NonNull
  public final ImageView header_add;

  @NonNull
  public final ImageView header_edit;

  @NonNull
  public final ImageView header_menu;

  /**
   * Typed as plain View, so any widget with id spacer satisfies the lookup.
   */
  @NonNull
  public final View header_middleSpace;

  /**
   * Holds the view with id section_title; header_subtitle likewise holds section_subtitle.
   */
  @NonNull
  public final TextView header_title;

  @NonNull
  public final TextView header_subtitle;

  @NonNull
  public final TextView header_alert;

  @NonNull
  public final TextView header_detail;

  @NonNull
  public final View header_underline;

  /**
   * Private and reached only from bind after every lookup succeeded, so no argument is null.
   */
  private SectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header_holder, @NonNull ConstraintLayout header_content,
      @NonNull Group header_collapsed, @NonNull Group header_expanded,
      @NonNull ImageView header_add, @NonNull ImageView header_edit,
      @NonNull ImageView header_menu, @NonNull View header_middleSpace,
      @NonNull TextView header_title, @NonNull TextView header_subtitle,
      @NonNull TextView header_alert, @NonNull TextView header_detail,
      @NonNull View header_underline) {
    this.rootView = rootView;
    this.header_holder = header_holder;
    this.header_content = header_content;
    this.header_collapsed = header_collapsed;
    this.header_expanded = header_expanded;
    this.header_add = header_add;
    this.header_edit = header_edit;
    this.header_menu = header_menu;
    this.header_middleSpace = header_middleSpace;
    this.header_title = header_title;
    this.header_subtitle = header_subtitle;
    this.header_alert = header_alert;
    this.header_detail = header_detail;
    this.header_underline = header_underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when views are also missing.
      ConstraintLayout header_holder = (ConstraintLayout) rootView;

      id = R.id.header_content;
      ConstraintLayout header_content = ViewBindings.findChildViewById(rootView, id);
      if (header_content == null) {
        break missingId;
      }

      id = R.id.header_collapsed;
      // The result is cast to Group at this assignment, so a different widget with this id throws
      // ClassCastException here.
      Group header_collapsed = ViewBindings.findChildViewById(rootView, id);
      if (header_collapsed == null) {
        break missingId;
      }

      id = R.id.header_expanded;
      Group header_expanded = ViewBindings.findChildViewById(rootView, id);
      if (header_expanded == null) {
        break missingId;
      }

      id = R.id.header_add;
      ImageView header_add = ViewBindings.findChildViewById(rootView, id);
      if (header_add == null) {
        break missingId;
      }

      id = R.id.header_edit;
      ImageView header_edit = ViewBindings.findChildViewById(rootView, id);
      if (header_edit == null) {
        break missingId;
      }

      id = R.id.header_menu;
      ImageView header_menu = ViewBindings.findChildViewById(rootView, id);
      if (header_menu == null) {
        break missingId;
      }

      id = R.id.spacer;
      View header_middleSpace = ViewBindings.findChildViewById(rootView, id);
      if (header_middleSpace == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView header_title = ViewBindings.findChildViewById(rootView, id);
      if (header_title == null) {
        break missingId;
      }

      id = R.id.section_subtitle;
      TextView header_subtitle = ViewBindings.findChildViewById(rootView, id);
      if (header_subtitle == null) {
        break missingId;
      }

      id = R.id.header_alert;
      TextView header_alert = ViewBindings.findChildViewById(rootView, id);
      if (header_alert == null) {
        break missingId;
      }

      id = R.id.header_detail;
      TextView header_detail = ViewBindings.findChildViewById(rootView, id);
      if (header_detail == null) {
        break missingId;
      }

      id = R.id.header_underline;
      // Another plain View lookup, where only the view's presence is checked.
      View header_underline = ViewBindings.findChildViewById(rootView, id);
      if (header_underline == null) {
        break missingId;
      }

      // rootView and header_holder receive the same object.
      return new SectionBinding((ConstraintLayout) rootView, header_holder, header_content,
          header_collapsed, header_expanded, header_add, header_edit, header_menu, header_middleSpace,
          header_title, header_subtitle, header_alert, header_detail, header_underline);
    }
    // Reached only through a break; a missing spacer, for example, gives "Missing required view
    // with ID: <package>:id/spacer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
