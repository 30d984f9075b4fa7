/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its required child views
 * as final fields. The inflate overloads inflate a fixed layout resource, optionally add it to a
 * parent, and pass the root to bind. bind finds each child by id in a set order and builds the
 * instance through the private constructor. The first lookup that comes back null ends the labeled
 * block, and bind throws a NullPointerException naming that view's resource entry, so a returned
 * instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.widget.CallCircleWaveView;

public final class CallWaveBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull CallCircleWaveView circleWaveMicro;

  /**
   * Holds the same object as rootView and getRoot(), since bind fills it by casting the root
   * rather than by a child lookup.
   */
  public final @NonNull ConstraintLayout cl;

  public final @NonNull StatusBarBinding includedLayout;

  public final @NonNull TextView tvDevName;

  public final @NonNull TextView tvDevNo;

  private CallWaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallCircleWaveView circleWaveMicro, @NonNull ConstraintLayout cl,
      @NonNull StatusBarBinding includedLayout, @NonNull TextView tvDevName,
      @NonNull TextView tvDevNo) {
    this.rootView = rootView;
    this.circleWaveMicro = circleWaveMicro;
    this.cl = cl;
    this.includedLayout = includedLayout;
    this.tvDevName = tvDevName;
    this.tvDevNo = tvDevNo;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull CallWaveBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id just tried; if tvDevName is absent,
    // id keeps the value assigned before its lookup, the tvDevNo check never runs, and the
    // exception names tvDevName's entry.
    missingId: {
      id = 2131362450;
      CallCircleWaveView circleWaveMicro = ViewBindings.findChildViewById(rootView, id);
      if (circleWaveMicro == null) {
        break missingId;
      }

      // The root view itself doubles as the "cl" container
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = 2131364242;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The included view is wrapped in a StatusBarBinding, so includedLayout exposes that binding.
      // Its own lookups run only after circleWaveMicro has been found.
      StatusBarBinding binding_includeAcPtt = StatusBarBinding.bind(includedLayout);

      id = 2131364275;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = 2131364276;
      TextView tvDevNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDevNo == null) {
        break missingId;
      }

      return new CallWaveBinding((ConstraintLayout) rootView, circleWaveMicro, cl,
          binding_includeAcPtt, tvDevName, tvDevNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull CallWaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull CallWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean callAttach) {
    View view;
    // Passing false keeps the inflater from attaching, so the inflated root itself is returned and
    // parent only supplies its layout params; attachment is done explicitly below.
    view = inflater.inflate(2131558493, parent, false);
    // Here parent must be non-null, because addView is called on it.
    if (callAttach) {
      parent.addView(view);
    }
    return bind(view);
  }
}
