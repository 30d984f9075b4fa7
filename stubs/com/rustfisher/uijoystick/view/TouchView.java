package com.rustfisher.uijoystick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ui-joystick library's TouchView (no registry serves it): the joystick area of
 * the live-view layouts. It holds the place of the library's view in the layouts.
 */
public class TouchView extends View {

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
