/*
 * Holds direct references to the views of the activity_bind_info layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.activity_bind_info and hands it to bind. bind finds fifteen child views and one
 * included head bar by id, in a fixed order, and stops at the first one absent. If every lookup
 * succeeds, bind casts the root to ConstraintLayout and passes all references to the private
 * constructor. Otherwise it throws a NullPointerException naming the missing id. Every field is
 * final and set once in the constructor.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.mirelia.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot.
 */
public final class ActivityBindInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires the passed view itself to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.btn.
   */
  @NonNull
  public final Button button;

  /**
   * Bound from R.id.content_layout, searched among the root's descendants, not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound from R.id.edt.
   */
  @NonNull
  public final EditText editText;

  /**
   * Bound from R.id.edt_2.
   */
  @NonNull
  public final EditText secondEditText;

  /**
   * Bound from R.id.group.
   */
  @NonNull
  public final Group group;

  /**
   * Bound from R.id.group_2.
   */
  @NonNull
  public final Group secondGroup;

  /**
   * Bound from R.id.img.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Bound from R.id.img_2.
   */
  @NonNull
  public final ImageView secondImageView;

  /**
   * Bound from R.id.ll_tip.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound from R.id.pwd.
   */
  @NonNull
  public final EditText thirdEditText;

  /**
   * Bound from a view looked up by a literal numeric id rather than an R.id constant.
   */
  @NonNull
  public final TextView textView;

  /**
   * Wraps the included view found at R.id.top.
   */
  @NonNull
  public final IncludeHeadBarBinding headBar;

  /**
   * Bound from R.id.tv_area.
   */
  @NonNull
  public final TextView firstTextView;

  /**
   * Bound from R.id.tv_area_2.
   */
  @NonNull
  public final TextView secondTextView;

  /**
   * Bound from R.id.tv_name.
   */
  @NonNull
  public final TextView thirdTextView;

  /**
   * Bound from R.id.tv_pwd.
   */
  @NonNull
  public final TextView fourthTextView;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no argument is
   * null.
   */
  private ActivityBindInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText editText,
      @NonNull EditText secondEditText, @NonNull Group group, @NonNull Group secondGroup,
      @NonNull ImageView imageView, @NonNull ImageView secondImageView,
      @NonNull LinearLayout linearLayout, @NonNull EditText thirdEditText,
      @NonNull TextView textView, @NonNull IncludeHeadBarBinding headBar,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
    this.rootView = rootView;
    this.button = button;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.secondEditText = secondEditText;
    this.group = group;
    this.secondGroup = secondGroup;
    this.imageView = imageView;
    this.secondImageView = secondImageView;
    this.linearLayout = linearLayout;
    this.thirdEditText = thirdEditText;
    this.textView = textView;
    this.headBar = headBar;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no parent layout params.
   */
  @NonNull
  public static ActivityBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root, while false leaves attaching to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_bind_info, parent, false);
    // parent is dereferenced here, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in a fixed order; the first null lookup ends the
   * search.
   */
  @NonNull
  public static ActivityBindInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the error path with id
    // still holding the failed lookup. For example, if R.id.edt is absent, id equals R.id.edt and
    // the exception names that resource.
    missingId: {
      id = R.id.btn;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.edt;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edt_2;
      EditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_2;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pwd;
      EditText thirdEditText = ViewBindings.findChildViewById(rootView, id);
      if (thirdEditText == null) {
        break missingId;
      }

      // A missing view here is still reported by its resource name, like the others.
      id = 2131364719;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The include is fetched as a plain View because its own binding is built from it next.
      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Reached only once top is non-null.
      IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(top);

      id = R.id.tv_area;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.tv_area_2;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityBindInfoBinding((ConstraintLayout) rootView, button, contentLayout,
          editText, secondEditText, group, secondGroup, imageView, secondImageView, linearLayout,
          thirdEditText, textView, headBar, firstTextView, secondTextView, thirdTextView,
          fourthTextView);
    }
    // Turns the numeric id into a resource name for the message; getResourceName throws if the id
    // has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
