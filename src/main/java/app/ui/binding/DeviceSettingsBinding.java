/*
 * Holds typed references to the children of a settings layout whose root is a LinearLayout, so
 * callers read fields instead of searching by id. The static bind method is the only way to build
 * an instance. It searches the given root for each required child by id in a fixed order, then
 * passes all of them to the private constructor in one call. The first child it cannot find stops
 * the search and becomes a NullPointerException naming that id, so a partly filled binding is
 * never returned. There is no inflate method here, so the caller must inflate the layout and pass
 * its root to bind.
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

import com.prinero.auvilink.R;

/**
 * Final with a private constructor, so every instance comes from bind and every field is set
 * exactly once.
 */
public final class DeviceSettingsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout panelFirst;

  @NonNull
  public final ConstraintLayout panelSecond;

  @NonNull
  public final ConstraintLayout panelThird;

  /**
   * A ConstraintLayout Group has no children of its own; changing its visibility applies to the
   * views it references, even though those views are bound separately.
   */
  @NonNull
  public final Group groupControls;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final View dividerFourth;

  @NonNull
  public final View dividerFifth;

  /**
   * The three toggles are declared as ToggleButton, so a view with one of these ids but a
   * different type fails its cast on assignment in bind.
   */
  @NonNull
  public final ToggleButton toggleFirst;

  @NonNull
  public final ToggleButton toggleSecond;

  @NonNull
  public final ToggleButton toggleThird;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  @NonNull
  public final TextView labelFifth;

  @NonNull
  public final TextView labelSixth;

  @NonNull
  public final TextView labelSeventh;

  @NonNull
  public final TextView labelEighth;

  @NonNull
  public final TextView labelNinth;

  @NonNull
  public final TextView labelTenth;

  /**
   * Stores each reference without checking it, because bind calls this only after every lookup has
   * returned non-null.
   */
  private DeviceSettingsBinding(@NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout panelFirst, @NonNull ConstraintLayout panelSecond,
      @NonNull ConstraintLayout panelThird, @NonNull Group groupControls,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull ImageView imageThird, @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull View dividerThird, @NonNull View dividerFourth, @NonNull View dividerFifth,
      @NonNull ToggleButton toggleFirst, @NonNull ToggleButton toggleSecond,
      @NonNull ToggleButton toggleThird, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird, @NonNull TextView labelFourth,
      @NonNull TextView labelFifth, @NonNull TextView labelSixth, @NonNull TextView labelSeventh,
      @NonNull TextView labelEighth, @NonNull TextView labelNinth, @NonNull TextView labelTenth) {
    this.rootLayout = rootLayout;
    this.panelFirst = panelFirst;
    this.panelSecond = panelSecond;
    this.panelThird = panelThird;
    this.groupControls = groupControls;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.dividerFourth = dividerFourth;
    this.dividerFifth = dividerFifth;
    this.toggleFirst = toggleFirst;
    this.toggleSecond = toggleSecond;
    this.toggleThird = toggleThird;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
    this.labelSeventh = labelSeventh;
    this.labelEighth = labelEighth;
    this.labelNinth = labelNinth;
    this.labelTenth = labelTenth;
  }

  /**
   * Meets the ViewBinding contract with the narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * The root must be a LinearLayout. Each child's declared type is enforced where it is assigned,
   * so an id that resolves to a view of another type throws ClassCastException there instead of
   * reaching the null check.
   */
  @NonNull
  public static DeviceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this labeled block, which skips the return and falls
    // through to the throw with id still set to the failed lookup. The block ends normally only
    // through its return.
    missingId: {
      // Lookups run in field order. If panel_first is present and panel_second is absent, id is
      // left at panel_second and no later view is searched for.
      id = R.id.panel_first;
      ConstraintLayout panelFirst = ViewBindings.findChildViewById(rootView, id);
      if (panelFirst == null) {
        break missingId;
      }

      id = R.id.panel_second;
      ConstraintLayout panelSecond = ViewBindings.findChildViewById(rootView, id);
      if (panelSecond == null) {
        break missingId;
      }

      id = R.id.panel_third;
      ConstraintLayout panelThird = ViewBindings.findChildViewById(rootView, id);
      if (panelThird == null) {
        break missingId;
      }

      id = R.id.group_controls;
      Group groupControls = ViewBindings.findChildViewById(rootView, id);
      if (groupControls == null) {
        break missingId;
      }

      id = R.id.settings_image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.settings_image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.settings_image_third;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.settings_divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.settings_divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      // Unlike the first two divider ids, this one and the two after it have no settings_ prefix.
      id = R.id.divider_third;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = R.id.divider_fourth;
      View dividerFourth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFourth == null) {
        break missingId;
      }

      id = R.id.divider_fifth;
      View dividerFifth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFifth == null) {
        break missingId;
      }

      id = R.id.toggle_first;
      ToggleButton toggleFirst = ViewBindings.findChildViewById(rootView, id);
      if (toggleFirst == null) {
        break missingId;
      }

      id = R.id.toggle_second;
      ToggleButton toggleSecond = ViewBindings.findChildViewById(rootView, id);
      if (toggleSecond == null) {
        break missingId;
      }

      id = R.id.toggle_third;
      ToggleButton toggleThird = ViewBindings.findChildViewById(rootView, id);
      if (toggleThird == null) {
        break missingId;
      }

      id = R.id.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.label_third;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = R.id.label_fourth;
      TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      id = R.id.label_fifth;
      TextView labelFifth = ViewBindings.findChildViewById(rootView, id);
      if (labelFifth == null) {
        break missingId;
      }

      id = R.id.label_sixth;
      TextView labelSixth = ViewBindings.findChildViewById(rootView, id);
      if (labelSixth == null) {
        break missingId;
      }

      id = R.id.label_seventh;
      TextView labelSeventh = ViewBindings.findChildViewById(rootView, id);
      if (labelSeventh == null) {
        break missingId;
      }

      id = R.id.label_eighth;
      TextView labelEighth = ViewBindings.findChildViewById(rootView, id);
      if (labelEighth == null) {
        break missingId;
      }

      id = R.id.label_ninth;
      TextView labelNinth = ViewBindings.findChildViewById(rootView, id);
      if (labelNinth == null) {
        break missingId;
      }

      // labelTenth is looked up by item_subtitle_text, not by a label_ id. ListItemBinding uses
      // the same id name for its subtitleText.
      id = R.id.item_subtitle_text;
      TextView labelTenth = ViewBindings.findChildViewById(rootView, id);
      if (labelTenth == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null. The cast here is the point
      // where a root of another type fails.
      return new DeviceSettingsBinding((LinearLayout) rootView, panelFirst, panelSecond, panelThird,
          groupControls, imageFirst, imageSecond, imageThird, dividerFirst, dividerSecond,
          dividerThird, dividerFourth, dividerFifth, toggleFirst, toggleSecond, toggleThird,
          labelFirst, labelSecond, labelThird, labelFourth, labelFifth, labelSixth, labelSeventh,
          labelEighth, labelNinth, labelTenth);
    }
    // Reached only through a break, so id is the first required view that was not found.
    // getResourceName expands it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a caller that does not catch it fails with the missing id named in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
