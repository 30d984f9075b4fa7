package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;

/**
 * The home list: the top bar and the empty-list view are nested bindings built from their
 * included views. Neither can be null in a constructed instance.
 */
public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeTopBarBinding topBar;

  @NonNull
  public final EmptyDevicesBinding emptyLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  private RefreshListBinding(@NonNull LinearLayout rootView, @NonNull HomeTopBarBinding topBar,
      @NonNull EmptyDevicesBinding emptyLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root for bind. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558788, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.included_header;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Both includes are bound before the refresh views are looked up. Whatever
      // HomeTopBarBinding.bind or EmptyDevicesBinding.bind does with a bad include therefore
      // happens before the refresh views are checked.
      HomeTopBarBinding binding_includedHeader = HomeTopBarBinding.bind(includedHeader);

      id = R.id.included_footer;
      View includedFooter = ViewBindings.findChildViewById(rootView, id);
      if (includedFooter == null) {
        break missingId;
      }
      EmptyDevicesBinding binding_includedFooter = EmptyDevicesBinding.bind(includedFooter);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The recycler view comes from refreshRecyclerView, not the recyclerView id that
      // SwipeListBinding uses for the same view type.
      id = R.id.refreshRecyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails only after all four
      // lookups succeed.
      return new RefreshListBinding((LinearLayout) rootView, binding_includedHeader,
          binding_includedFooter, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
