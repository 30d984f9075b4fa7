package com.prinero.auvilink.widget;

import android.widget.PopupWindow;

/** A popup menu of the live view's bottom bar (speed, indicator). */
public class PopupMenuView extends PopupWindow {
}
