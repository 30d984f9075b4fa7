package com.prinero.auvilink.widget;

import android.widget.PopupWindow;

/** The loading popup of the live view. */
public class LoadingPopupWindow extends PopupWindow {
}
