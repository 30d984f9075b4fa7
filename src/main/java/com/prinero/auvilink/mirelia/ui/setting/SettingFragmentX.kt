/*
 * Suspend callback running SettingVM's pending tasks; casting the fragment's baseVm throws when it
 * is not a SettingVM.
 */
package com.prinero.auvilink.mirelia.ui.setting

import kotlinx.coroutines.CoroutineScope

class SettingFragmentX(private val fragment: SettingFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = fragment.baseVm as SettingVM
        vm.runPendingTasks()
    }
}
