/*
 * Stand-in for Bigkoo Android-PickerView (not served by any registry): the listener that gets the
 * picked time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
