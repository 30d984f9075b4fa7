/*
 * Projects each TitleUiState from the source to its settingVisible flag; nothing filters
 * duplicates, so repeated equal flags are all emitted.
 */
package com.prinero.auvilink.mirelia.ui.play

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingVisibleFlow( private val source: Flow<TitleUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<TitleUiState> {
            override suspend fun emit(value: TitleUiState) {
                // This runs in the source's coroutine with no buffering.
                collector.emit(value.settingVisible)
            }
        })
    }
}
