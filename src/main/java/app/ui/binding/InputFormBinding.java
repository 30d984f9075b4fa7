/*
 * Wraps an inflated form layout whose root is a LinearLayout and exposes its barriers, content
 * container, two edit fields, image, dividers and six text views as typed, non-null fields.
 * Callers either inflate the layout through inflate, which then delegates to bind, or hand an
 * existing view tree to bind directly. bind looks up each child by resource id in a fixed order
 * and stops at the first one it cannot find, throwing with that id's resource name. Only when
 * every lookup succeeds is an instance built, so a binding object never holds a partially resolved
 * view set.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatEditText editText1;

  @NonNull
  public final AppCompatEditText editText2;

  @NonNull
  public final ImageView localImageView;

  @NonNull
  public final View primaryDivider;

  @NonNull
  public final View secondaryDivider;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Private so that bind is the only way in: an instance exists only after all fourteen child
   * lookups have succeeded.
   */
  private InputFormBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatEditText editText1, @NonNull AppCompatEditText editText2,
      @NonNull ImageView localImageView, @NonNull View primaryDivider,
      @NonNull View secondaryDivider, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.contentLayout = contentLayout;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.localImageView = localImageView;
    this.primaryDivider = primaryDivider;
    this.secondaryDivider = secondaryDivider;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is accepted by the signature; when one is given, the inflater can use it to
   * build matching layout parameters for the new root.
   */
  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; with true, LayoutInflater would
    // return the parent instead of the new root, and bind would then search the wrong tree.
    View root = inflater.inflate(2131558805, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the inflated root as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be the root of this form layout; its children are searched by id and the root
   * itself is cast to LinearLayout.
   */
  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the error path with id still holding the failed lookup's value.
    missingId: {
      // Lookups run in field order, so if both barriers are missing only the first one is
      // reported.
      id = 2131362318;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = 2131362320;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = 2131362530;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362693;
      AppCompatEditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = 2131362699;
      AppCompatEditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = 2131362989;
      ImageView localImageView = ViewBindings.findChildViewById(rootView, id);
      if (localImageView == null) {
        break missingId;
      }

      id = 2131363237;
      View primaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (primaryDivider == null) {
        break missingId;
      }

      id = 2131363287;
      View secondaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDivider == null) {
        break missingId;
      }

      id = 2131364287;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131364344;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131364362;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131364399;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131364552;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131364553;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast happens only after every child was found; a root of another type fails here with
      // ClassCastException rather than a missing-view error.
      return new InputFormBinding((LinearLayout) rootView, barrier1, barrier2, contentLayout,
          editText1, editText2, localImageView, primaryDivider, secondaryDivider, textView1,
          textView2, textView3, textView4, textView5, textView6);
    }
    // Turns the numeric id into its package:type/entry name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix followed by the resource name, for example the prefix then
    // "app:id/name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
