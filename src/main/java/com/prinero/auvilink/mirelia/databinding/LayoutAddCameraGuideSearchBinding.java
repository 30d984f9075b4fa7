/*
 * Binds a LinearLayout root to three required children, a Button, a CallCircleWaveView and a
 * TextView, each found by resource ID within the root. The constructor is private, so the static
 * bind method is the only way to build one. It checks the children in a fixed order and passes
 * them to the constructor, which keeps them in public final fields. The layout field is the root
 * itself cast to LinearLayout, so layout and getRoot refer to the same object, and a root of any
 * other type fails that cast with ClassCastException.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.auvilink.widget.CallCircleWaveView;

public final class LayoutAddCameraGuideSearchBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button button;

    public final LinearLayout layout;

    public final TextView textView;

    public final CallCircleWaveView waveView;

    public static LayoutAddCameraGuideSearchBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = 2131362369;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131362429;
            CallCircleWaveView waveView = ViewBindings.findChildViewById(rootView, id);
            if (waveView == null) {
                break missingId;
            }

            LinearLayout layout = (LinearLayout) rootView;

            id = 2131365384;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new LayoutAddCameraGuideSearchBinding((LinearLayout) rootView, button, waveView,
                    layout, textView);
        }
        // Reached only through a break, so id still holds the ID whose lookup returned null. For
        // example, a missing wave view leaves 2131362429 here, and the exception message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutAddCameraGuideSearchBinding(LinearLayout rootView, Button button,
                                              CallCircleWaveView waveView, LinearLayout layout,
                                              TextView textView) {
        this.rootView = rootView;
        this.button = button;
        this.waveView = waveView;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
