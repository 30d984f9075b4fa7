/*
 * Dispatches each TestEvent by its action string: online and wake-up actions refresh alarms while
 * the setting view model is loading, and a net type change for this device starts a network
 * ability lookup.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.bean.MyNetAbilityInfo
import com.prinero.auvilink.event.TestEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TestEventEmitter(private val scope: CoroutineScope, private val fragment: SettingFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as TestEvent
        // Any other action string falls through with no effect.
        when (event.get_string()) {
            "com.auvilink.action.event.device.is.online", "com.auvilink.bell.wake.up" ->
                if ((fragment.baseVm as SettingVM).isLoading) (fragment.baseVm as SettingVM).refreshAlarm()
            "com.auvilink.net_type_change" -> if (event.strArg == fragment.deviceInfo.strUUID) MyNetAbilityInfo.Instant().findNetInfoAbility(fragment.deviceInfo.strUUID, com.prinero.auvilink.mirelia.ui.setting.NetInfoCallback())
        }
    }
}
