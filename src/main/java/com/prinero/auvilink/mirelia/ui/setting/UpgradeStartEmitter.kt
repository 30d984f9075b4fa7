/*
 * Sets the setting view model loading on each value; the value must be a Number, though its number
 * is unused.
 */
package com.prinero.auvilink.mirelia.ui.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class UpgradeStartEmitter(private val scope: CoroutineScope, private val fragment: SettingFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit.also { (value as Number).toInt(); (fragment.baseVm as SettingVM).setLoading(true) }
}
