/*
 * Click listener for a settings view: each click dispatches PageRecord with the record settings
 * destination through the fragment's pageViewModel.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import com.prinero.auvilink.mirelia.R
import app.device.PageRecord

internal class SettingClickHandler(
    private val fragment: DeviceSettingFragment,
) : (View) -> Unit {
    override fun invoke(v: View) {
        with(fragment) {
            pageViewModel.dispatch(PageRecord(R.id.fragment_set_record))
        }
    }
}
