package app.ui.binding;

import com.prinero.auvilink.mirelia.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.widget.CallCircleWaveView;

/**
 * Binds an existing call-wave view whose root is a LinearLayout. There is no inflate here.
 */
public final class CallWaveBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCallAction;

  @NonNull
  public final CallCircleWaveView waveView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView tvDuration;

  private CallWaveBinding2(@NonNull LinearLayout rootView, @NonNull Button btnCallAction,
      @NonNull CallCircleWaveView waveView, @NonNull LinearLayout loadingView,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.btnCallAction = btnCallAction;
    this.waveView = waveView;
    this.loadingView = loadingView;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing view among btn_call_action,
   * waveView and tv_duration. Throws ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static CallWaveBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set for the error message.
    int id;
    missingId: {
      id = R.id.btn_call_action;
      Button btnCallAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCallAction == null) {
        break missingId;
      }

      id = R.id.circleWaveView;
      CallCircleWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root itself, which findChildViewById would never match. loadingView and
      // getRoot() are the same view.
      LinearLayout loadingView = (LinearLayout) rootView;

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new CallWaveBinding2((LinearLayout) rootView, btnCallAction, waveView,
          loadingView, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
