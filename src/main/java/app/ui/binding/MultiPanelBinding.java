/*
 * Builds the page by inflating multi_panel or by binding a tree that already exists. It then hands
 * each of the three section roots to MultiPanelSectionBinding.bind, so one call yields every
 * step's controls. An absent section, or an absent view inside one, ends binding with a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prinero.auvilink.mirelia.R;

/**
 * Binding of a page of three steps shown one at a time (multi_panel).
 */
public final class MultiPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MultiPanelSectionBinding firstSection;

  @NonNull
  public final MultiPanelSectionBinding secondSection;

  @NonNull
  public final MultiPanelSectionBinding thirdSection;

  private MultiPanelBinding(@NonNull FrameLayout rootView, @NonNull MultiPanelSectionBinding firstSection, @NonNull MultiPanelSectionBinding secondSection, @NonNull MultiPanelSectionBinding thirdSection) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the root is unattached and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so the parent still supplies
    // layout parameters and the inflated view itself is always what gets bound. A true flag needs
    // a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.multi_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_section;
      View firstSectionView = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionView == null) {
        break missingId;
      }
      // Each section is bound as soon as it is found. An error inside the first section is thrown
      // by MultiPanelSectionBinding.bind before the second section is looked up, and it does not
      // pass through this method's handler.
      MultiPanelSectionBinding firstSection = MultiPanelSectionBinding.bind(firstSectionView);

      id = R.id.second_section;
      View secondSectionView = ViewBindings.findChildViewById(rootView, id);
      if (secondSectionView == null) {
        break missingId;
      }
      MultiPanelSectionBinding secondSection = MultiPanelSectionBinding.bind(secondSectionView);

      id = R.id.third_section;
      View thirdSectionView = ViewBindings.findChildViewById(rootView, id);
      if (thirdSectionView == null) {
        break missingId;
      }
      MultiPanelSectionBinding thirdSection = MultiPanelSectionBinding.bind(thirdSectionView);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MultiPanelBinding((FrameLayout) rootView, firstSection, secondSection, thirdSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
