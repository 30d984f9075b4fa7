/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, passing each
 * value to an UpgradeStartEmitter that marks the setting view model as loading.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class UpgradeStartCollector(private val flow: Flow<Any?>, private val owner: LifecycleOwner, private val minActiveState: Lifecycle.State, private val fragment: SettingFragment) {
    suspend operator fun invoke(scope: CoroutineScope) = flow.flowWithLifecycle(owner.lifecycle, minActiveState).collect(UpgradeStartEmitter(scope, fragment))
}
