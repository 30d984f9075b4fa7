/*
 * Shows a camera name as the fragment's status text; each value must be a SettingEvent or the cast
 * throws, and other event types change nothing.
 */
package com.prinero.auvilink.mirelia.ui.setting

import events.CameraNameEvent
import events.SettingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StatusTextEmitter(private val scope: CoroutineScope, private val fragment: SettingFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = (value as SettingEvent).run { if (this is CameraNameEvent) fragment.binding.tvStatus.setText(name) }
}
