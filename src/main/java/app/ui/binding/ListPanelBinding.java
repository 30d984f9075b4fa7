/*
 * Binds a panel layout with a LinearLayout root to 24 typed child references: three
 * ConstraintLayouts, three constraint Groups, three images, six plain separator views, a
 * RecyclerView and eight text labels. inflate produces the view and hands it to bind. bind checks
 * the children one by one in ascending ID order and passes them to the private constructor, so an
 * instance exists only when every child was found. All fields are final and set once, which makes
 * the binding a fixed set of references into that view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a panel with a LinearLayout root holding layouts, groups, images,
 * separators, a list and labels.
 */
public final class ListPanelBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, so the interface contract and the typed accessor
   * share one reference.
   */
  private final LinearLayout rootView;

  /**
   * ConstraintLayout Group helpers apply their visibility to the views they reference. Here they
   * are only looked up and stored like any other child.
   */
  public final androidx.constraintlayout.widget.Group firstGroup;
  public final androidx.constraintlayout.widget.Group secondGroup;
  public final androidx.constraintlayout.widget.Group thirdGroup;

  /**
   * Section containers held only as references; the binding never changes their children or
   * constraints.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout middleLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final android.widget.ImageView firstImage;
  public final android.widget.ImageView secondImage;
  public final android.widget.ImageView thirdImage;

  /**
   * Typed as plain View, so any view class with these IDs is accepted and only its presence is
   * required.
   */
  public final android.view.View separatorOne;
  public final android.view.View separatorTwo;
  public final android.view.View separatorThree;
  public final android.view.View separatorFour;
  public final android.view.View separatorFive;
  public final android.view.View separatorSix;

  /**
   * Typed as TextView so callers can set text directly; each one must exist in the layout or bind
   * throws.
   */
  public final android.widget.TextView labelOne;
  public final android.widget.TextView labelTwo;
  public final android.widget.TextView labelThree;
  public final android.widget.TextView labelFour;
  public final android.widget.TextView labelFive;
  public final android.widget.TextView labelSix;
  public final android.widget.TextView labelSeven;
  public final android.widget.TextView labelEight;

  /**
   * Parameter order differs from field declaration order, and many neighbours share a type.
   * Swapping two same-typed arguments here or in the call from bind still compiles and silently
   * cross-wires fields.
   */
  private ListPanelBinding(LinearLayout rootView,
                          androidx.constraintlayout.widget.ConstraintLayout topLayout,
                          androidx.constraintlayout.widget.ConstraintLayout middleLayout,
                          androidx.constraintlayout.widget.ConstraintLayout bottomLayout,
                          androidx.constraintlayout.widget.Group firstGroup,
                          androidx.constraintlayout.widget.Group secondGroup,
                          androidx.constraintlayout.widget.Group thirdGroup,
                          android.widget.ImageView firstImage,
                          android.widget.ImageView secondImage,
                          android.widget.ImageView thirdImage,
                          android.view.View separatorOne,
                          android.view.View separatorTwo,
                          android.view.View separatorThree,
                          android.view.View separatorFour,
                          android.view.View separatorFive,
                          android.view.View separatorSix,
                          androidx.recyclerview.widget.RecyclerView recyclerView,
                          android.widget.TextView labelOne,
                          android.widget.TextView labelTwo,
                          android.widget.TextView labelThree,
                          android.widget.TextView labelFour,
                          android.widget.TextView labelFive,
                          android.widget.TextView labelSix,
                          android.widget.TextView labelSeven,
                          android.widget.TextView labelEight) {
    // Plain field copies; no view is modified, so constructing a binding has no effect on the
    // tree.
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.separatorFive = separatorFive;
    this.separatorSix = separatorSix;
    this.recyclerView = recyclerView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
  }

  /**
   * The covariant LinearLayout return type lets callers use the root's own API without a cast
   * while still satisfying ViewBinding.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must always supply a parent and an
   * attach flag. The parent supplies layout params, and when attachToParent is true it must be
   * non-null because addView is called on it.
   */
  public static ListPanelBinding inflate(LayoutInflater inflater,
                                         ViewGroup parent,
                                         boolean attachToParent) {
    // Inflated detached, so the returned view is the layout's own root, which the constructor call
    // in bind then casts to LinearLayout.
    View rootView = inflater.inflate(2131558800, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  // Looks up every child view; the first missing one fails with its resource name.
  public static ListPanelBinding bind(View rootView) {
    // One id variable is reused for every lookup, so each failure message reports exactly the ID
    // that was just searched.
    int id;

    id = 2131362453;
    // findChildViewById searches the views below the root, not the root itself. A match of the
    // wrong class throws ClassCastException at this cast rather than the NullPointerException used
    // for absence.
    ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (topLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362506;
    ConstraintLayout middleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (middleLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362536;
    ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (bottomLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362850;
    // A Group is resolved by its own ID; the views it references are not checked here.
    Group firstGroup = (Group) ViewBindings.findChildViewById(rootView, id);
    if (firstGroup == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362857;
    Group secondGroup = (Group) ViewBindings.findChildViewById(rootView, id);
    if (secondGroup == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362866;
    Group thirdGroup = (Group) ViewBindings.findChildViewById(rootView, id);
    if (thirdGroup == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131362974;
    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (firstImage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363039;
    ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (secondImage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363073;
    ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (thirdImage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363233;
    View separatorOne = ViewBindings.findChildViewById(rootView, id);
    if (separatorOne == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363234;
    View separatorTwo = ViewBindings.findChildViewById(rootView, id);
    if (separatorTwo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363235;
    View separatorThree = ViewBindings.findChildViewById(rootView, id);
    if (separatorThree == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363258;
    View separatorFour = ViewBindings.findChildViewById(rootView, id);
    if (separatorFour == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363280;
    View separatorFive = ViewBindings.findChildViewById(rootView, id);
    if (separatorFive == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131363281;
    View separatorSix = ViewBindings.findChildViewById(rootView, id);
    if (separatorSix == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364002;
    // The adapter and layout manager are not touched here; bind only hands back the found
    // RecyclerView.
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364277;
    // Because checks run top to bottom, a failure reported for a label means every layout, group,
    // image, separator and the list above were present.
    TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelOne == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364279;
    TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelTwo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364280;
    TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelThree == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364453;
    TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelFour == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364455;
    TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelFive == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364456;
    TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelSix == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364570;
    TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelSeven == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    id = 2131364571;
    TextView labelEight = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (labelEight == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

    // Arguments follow the constructor's parameter order, not field order. The root cast to
    // LinearLayout happens only here, after all 24 children were found.
    return new ListPanelBinding((LinearLayout) rootView, topLayout, middleLayout, bottomLayout,
        firstGroup, secondGroup, thirdGroup,
        firstImage, secondImage, thirdImage,
        separatorOne, separatorTwo, separatorThree, separatorFour, separatorFive, separatorSix,
        recyclerView,
        labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight);
  }
}
