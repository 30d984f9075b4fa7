/*
 * Binds the nine required children of a list row whose root is a LinearLayout to typed fields.
 * inflate builds the row from the view_list_item layout, attaches it to a parent if asked, and
 * then hands the root to bind. bind looks up each child by id in order. It either builds the
 * binding with all of them or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;

/**
 * Final with a private constructor, so an instance can be obtained only through inflate or bind.
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout cardFirst;

  @NonNull
  public final ConstraintLayout cardSecond;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  private ListItemBinding(@NonNull LinearLayout rootLayout, @NonNull ConstraintLayout cardFirst,
      @NonNull ConstraintLayout cardSecond, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText) {
    this.rootLayout = rootLayout;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflating with attach set to false still uses parent, when one is given, to create the root's
   * layout params. Attaching is done afterwards by addView, so parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing child therefore throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any failed check skips the return below and leaves id set to the lookup that failed.
    missingId: {
      id = R.id.card_first;
      ConstraintLayout cardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = R.id.card_second;
      ConstraintLayout cardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      id = R.id.item_image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.item_image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.item_divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.item_divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.item_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.item_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups. A root of another type
      // therefore fails with ClassCastException rather than the missing-view exception.
      return new ListItemBinding((LinearLayout) rootView, cardFirst, cardSecond, imageFirst,
          imageSecond, dividerFirst, dividerSecond, titleText, subtitleText, valueText);
    }
    // For example, if card_first is found and card_second is absent, the message names card_second
    // and no image, divider or text view is searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
