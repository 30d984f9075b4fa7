/*
 * Binds a LinearLayout-rooted panel of eighteen required child views, among them two
 * ConstraintLayout sections, a visibility Group and two ToggleButtons, to final fields. Only bind
 * creates instances, from a tree inflated elsewhere. It looks up every id in ascending numeric
 * order and, at the first null, leaves the labeled block and throws a NullPointerException with
 * that view's resource name. Twelve of the eighteen ids are the same values
 * ItemInfoRowBinding.bind looks up, each with the same view class, so changing those ids affects
 * both bindings.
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

public final class TogglePanelBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  public final @NonNull ConstraintLayout tpItemBottom;

  public final @NonNull ConstraintLayout tpItemTop;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling this
   * one field shows or hides several children at once.
   */
  public final @NonNull Group tpItemVisibilityToggleGroup;

  public final @NonNull ImageView tpLeftArrow;

  public final @NonNull ImageView tpRightArrow;

  /**
   * The three separators are typed as plain View; any view class under their ids passes the
   * lookup.
   */
  public final @NonNull View tpSeparatorTop;

  public final @NonNull View tpSeparator1;

  public final @NonNull View tpSeparator2;

  public final @NonNull ToggleButton tpToggle;

  public final @NonNull ToggleButton tpToggle2;

  public final @NonNull TextView tpTxtTitle;

  public final @NonNull TextView tpTxtTitle2;

  public final @NonNull TextView tpTxtView1;

  public final @NonNull TextView tpTxtView2;

  public final @NonNull TextView tpTxtView3;

  public final @NonNull TextView tpTxtView4;

  public final @NonNull TextView tpTxtView5;

  public final @NonNull TextView tpTxtView6;

  /**
   * Parameter order must match the argument order in bind's return statement; many neighbours
   * share a type, so a swap would still compile and bind the wrong view to a field.
   */
  private TogglePanelBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout tpItemBottom,
      @NonNull ConstraintLayout tpItemTop, @NonNull Group tpItemVisibilityToggleGroup,
      @NonNull ImageView tpLeftArrow, @NonNull ImageView tpRightArrow, @NonNull View tpSeparatorTop,
      @NonNull View tpSeparator1, @NonNull View tpSeparator2, @NonNull ToggleButton tpToggle,
      @NonNull ToggleButton tpToggle2, @NonNull TextView tpTxtTitle, @NonNull TextView tpTxtTitle2,
      @NonNull TextView tpTxtView1, @NonNull TextView tpTxtView2, @NonNull TextView tpTxtView3,
      @NonNull TextView tpTxtView4, @NonNull TextView tpTxtView5, @NonNull TextView tpTxtView6) {
    this.rootView = rootView;
    this.tpItemBottom = tpItemBottom;
    this.tpItemTop = tpItemTop;
    this.tpItemVisibilityToggleGroup = tpItemVisibilityToggleGroup;
    this.tpLeftArrow = tpLeftArrow;
    this.tpRightArrow = tpRightArrow;
    this.tpSeparatorTop = tpSeparatorTop;
    this.tpSeparator1 = tpSeparator1;
    this.tpSeparator2 = tpSeparator2;
    this.tpToggle = tpToggle;
    this.tpToggle2 = tpToggle2;
    this.tpTxtTitle = tpTxtTitle;
    this.tpTxtTitle2 = tpTxtTitle2;
    this.tpTxtView1 = tpTxtView1;
    this.tpTxtView2 = tpTxtView2;
    this.tpTxtView3 = tpTxtView3;
    this.tpTxtView4 = tpTxtView4;
    this.tpTxtView5 = tpTxtView5;
    this.tpTxtView6 = tpTxtView6;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull TogglePanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id equals the one ItemInfoRowBinding.bind uses for cardItem, and the same pairing
      // holds for the group, left arrow, top and first separators, first toggle, both titles,
      // tpTxtView1 to tpTxtView3 and tpTxtView6.
      id = 2131362519;
      ConstraintLayout tpItemBottom = ViewBindings.findChildViewById(rootView, id);
      if (tpItemBottom == null) {
        break missingId;
      }

      id = 2131362523;
      ConstraintLayout tpItemTop = ViewBindings.findChildViewById(rootView, id);
      if (tpItemTop == null) {
        break missingId;
      }

      id = 2131362863;
      Group tpItemVisibilityToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (tpItemVisibilityToggleGroup == null) {
        break missingId;
      }

      id = 2131363048;
      ImageView tpLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (tpLeftArrow == null) {
        break missingId;
      }

      id = 2131363052;
      ImageView tpRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tpRightArrow == null) {
        break missingId;
      }

      id = 2131363236;
      View tpSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (tpSeparatorTop == null) {
        break missingId;
      }

      id = 2131363288;
      View tpSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (tpSeparator1 == null) {
        break missingId;
      }

      id = 2131363289;
      View tpSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (tpSeparator2 == null) {
        break missingId;
      }

      id = 2131364177;
      // A view under this id that is not a ToggleButton throws ClassCastException here instead of
      // reaching the null check.
      ToggleButton tpToggle = ViewBindings.findChildViewById(rootView, id);
      if (tpToggle == null) {
        break missingId;
      }

      id = 2131364181;
      ToggleButton tpToggle2 = ViewBindings.findChildViewById(rootView, id);
      if (tpToggle2 == null) {
        break missingId;
      }

      id = 2131364286;
      TextView tpTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtTitle == null) {
        break missingId;
      }

      id = 2131364423;
      TextView tpTxtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtTitle2 == null) {
        break missingId;
      }

      id = 2131364424;
      TextView tpTxtView1 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView1 == null) {
        break missingId;
      }

      id = 2131364482;
      TextView tpTxtView2 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView2 == null) {
        break missingId;
      }

      id = 2131364483;
      TextView tpTxtView3 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView3 == null) {
        break missingId;
      }

      id = 2131364487;
      TextView tpTxtView4 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView4 == null) {
        break missingId;
      }

      id = 2131364507;
      TextView tpTxtView5 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView5 == null) {
        break missingId;
      }

      id = 2131364548;
      TextView tpTxtView6 = ViewBindings.findChildViewById(rootView, id);
      if (tpTxtView6 == null) {
        break missingId;
      }

      // Each argument lines up with the constructor parameter of the same name; the root is cast
      // to LinearLayout only now, after all eighteen lookups succeed.
      return new TogglePanelBinding((LinearLayout) rootView, tpItemBottom, tpItemTop,
          tpItemVisibilityToggleGroup, tpLeftArrow, tpRightArrow, tpSeparatorTop, tpSeparator1,
          tpSeparator2, tpToggle, tpToggle2, tpTxtTitle, tpTxtTitle2, tpTxtView1, tpTxtView2,
          tpTxtView3, tpTxtView4, tpTxtView5, tpTxtView6);
    }
    // Because lookups run in ascending id order, when several views are missing the message always
    // names the one with the lowest id; for example, with tpToggle2 and tpTxtView4 both absent,
    // only tpToggle2 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
