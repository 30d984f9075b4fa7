/*
 * Handles a view click by asking the fragment's deviceSettingVm to emit a page message holding the
 * settings-to-cloud action id.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import c6.ResMessage
import com.prinero.auvilink.mirelia.R

class MyCloudClickListener(private val fragment: SettingFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(v: View) {
        val vm = fragment.deviceSettingVm
        vm.emitPage(ResMessage(R.id.action_settingFromFragment_to_mycloudFragment))
    }
}
